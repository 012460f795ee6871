/*
 * Asks whether the client is on the internal network; it has no request values of its own and
 * parses the reply into CheckClientIPJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.CheckClientIPJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 检查客户端是否在内网
 */
public class CheckClientIPParameters extends BaseParameters {
	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		return map;
	}

	/**
	 * The return type narrows BaseJsonBean to CheckClientIPJson, so callers holding this class
	 * read the result without a cast.
	 */
	@Override
	public CheckClientIPJson fromJson(String jsonData) {
		CheckClientIPJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<CheckClientIPJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CheckClientIPJson对象时出错");
		}
		return resultJson;
	}
}
