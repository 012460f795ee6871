/*
 * Describes a request that takes no parameters: validation always passes, the parameter map is
 * always empty, and the reply is parsed into a RecommendResourceJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.RecommendResourceJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取广告
 */
public class GetADParameters extends BaseParameters {
	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Returns a new empty map rather than null, so callers can iterate it without a null
		// check.
		Map<String, Object> map = new TreeMap<String, Object>();
		return map;
	}

	@Override
	public RecommendResourceJson fromJson(String jsonData) {
		RecommendResourceJson resultJson = null;
		try {
			// Parse errors are logged and turned into a null return.
			resultJson = gson.fromJson(jsonData, new TypeToken<RecommendResourceJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换RecommendResourceJson对象时出错");
		}
		return resultJson;
	}
}
