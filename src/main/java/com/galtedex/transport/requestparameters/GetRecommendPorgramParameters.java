/*
 * Describes a recommended program request with no parameters whose reply is parsed into
 * ProgramInfosJson, the same type used for a single program's details. Validation returns null.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ProgramInfosJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取推荐节目
 */
public class GetRecommendPorgramParameters extends BaseParameters {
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
	public ProgramInfosJson fromJson(String jsonData) {
		ProgramInfosJson resultJson = null;
		// Conversion errors are logged rather than thrown, and the method returns null in that
		// case.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<ProgramInfosJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ProgramInfosJson对象时出错");
		}
		return resultJson;
	}
}
