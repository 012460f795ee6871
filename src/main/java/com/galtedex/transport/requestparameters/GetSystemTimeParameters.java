/*
 * Describes a system time request with an empty parameter map; the reply is parsed into
 * SystemTimeJson. checkParams unconditionally returns null.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.SystemTimeJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取系统时间
 */
public class GetSystemTimeParameters extends BaseParameters {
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
	public SystemTimeJson fromJson(String jsonData) {
		SystemTimeJson resultJson = null;
		// A failed conversion is logged, and null is returned instead of a SystemTimeJson.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<SystemTimeJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换SystemTimeJson对象时出错");
		}
		return resultJson;
	}
}
