/*
 * A request with no inputs: checkParams always passes, getParamsMap is always empty, and the reply
 * is parsed into a FilterTypeJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.FilterTypeJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取媒资类型
 */
public class GetAssetTypeParameters extends BaseParameters {
	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// An empty map, not null, so callers that iterate the parameters need no special case.
		Map<String, Object> map = new TreeMap<String, Object>();
		return map;
	}

	@Override
	public FilterTypeJson fromJson(String jsonData) {
		FilterTypeJson resultJson = null;
		try {
			// Parse errors are logged and yield null.
			resultJson = gson.fromJson(jsonData, new TypeToken<FilterTypeJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换FilterTypeJson对象时出错");
		}
		return resultJson;
	}
}
