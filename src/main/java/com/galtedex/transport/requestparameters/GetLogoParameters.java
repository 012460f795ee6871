/*
 * Builds a channel logo request with no parameters and reads the reply as HomePageJson, the same
 * reply type the home page request uses. checkParams returns null, so validation never fails.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.HomePageJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取台标
 */
public class GetLogoParameters extends BaseParameters {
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
	public HomePageJson fromJson(String jsonData) {
		HomePageJson resultJson = null;
		// Gson errors are caught and logged here, and the method then returns null rather than
		// throwing.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<HomePageJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换HomePageJson对象时出错");
		}
		return resultJson;
	}
}
