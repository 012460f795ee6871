/*
 * Sends a single required resource code to look up either an asset or a channel, and parses the
 * reply into a ResourceJson. The map always holds exactly the one key, resourceCode.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.ResourceJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 根据resourceCode查媒资或频道
 */
public class GetAssetOrChannelInfoParameters extends BaseParameters {
	private String resourceCode;

	public void setResourceCode(String resourceCode) {
		this.resourceCode = resourceCode;
	}

	/**
	 * resourceCode is required.
	 */
	@Override
	public IDFError checkParams() {
		// Blocks the request when resourceCode is missing; there is no other field to check.
		if (IDFTextUtil.isNull(resourceCode))
			return new IDFError(IDFError.CHECK_ERROR, "resourceCode", "resourceCode不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("resourceCode", resourceCode);
		return map;
	}

	@Override
	public ResourceJson fromJson(String jsonData) {
		ResourceJson resultJson = null;
		try {
			// Whatever gson throws is caught and logged, and null is returned, so callers cannot
			// tell a bad reply apart from any other parse error.
			resultJson = gson.fromJson(jsonData, new TypeToken<ResourceJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ResourceJson对象时出错");
		}
		return resultJson;
	}
}
