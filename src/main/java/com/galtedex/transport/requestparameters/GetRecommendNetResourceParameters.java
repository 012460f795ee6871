/*
 * Describes a recommended network resource request with an empty parameter map; the reply is
 * converted to AssetListJson. checkParams returns null unconditionally.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.AssetListJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取推荐的网络资源
 */
public class GetRecommendNetResourceParameters extends BaseParameters {
	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		return map;
	}

	@Override
	public AssetListJson fromJson(String jsonData) {
		AssetListJson resultJson = null;
		// A reply that Gson cannot parse is logged and turned into a null result.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<AssetListJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换AssetListJson对象时出错");
		}
		return resultJson;
	}
}
