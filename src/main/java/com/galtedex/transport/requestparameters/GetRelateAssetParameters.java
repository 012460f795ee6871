/*
 * Holds a resourceCode for a related asset request: checkParams requires it, getParamsMap sends it
 * as the only entry, and the reply is parsed into AssetListJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取相关媒资
 */
public class GetRelateAssetParameters extends BaseParameters {
	private String resourceCode;

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * resourceCode is required.
	 */
	@Override
	public IDFError checkParams() {
		// A missing resourceCode produces a CHECK_ERROR naming resourceCode. Null means nothing
		// failed.
		if (IDFTextUtil.isNull(resourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// The value goes in unchecked, so calling this before a successful checkParams can put a
		// null resourceCode into the map.
		map.put("resourceCode", resourceCode);
		return map;
	}

	@Override
	public AssetListJson fromJson(String jsonData) {
		AssetListJson resultJson = null;
		try {
			// Gson failures are logged and swallowed, leaving a null result.
			resultJson = gson.fromJson(jsonData, new TypeToken<AssetListJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AssetListJson对象时出错");
		}
		return resultJson;
	}
}
