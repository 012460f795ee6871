/*
 * Describes a request for the list of third-party sources that sends no parameters and parses the
 * reply into PramJson, the same type used by the lookup by parameter name. Validation returns
 * null.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.PramJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取第三方来源
 */
public class GetThridSourceParameters extends BaseParameters {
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
	public PramJson fromJson(String jsonData) {
		PramJson resultJson = null;
		// Exceptions from Gson are logged, and null is returned.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<PramJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换PramJson对象时出错");
		}
		return resultJson;
	}
}
