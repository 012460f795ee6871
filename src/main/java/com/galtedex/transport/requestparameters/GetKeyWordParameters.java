/*
 * Describes a hot keyword request that takes no parameters and parses its reply into KeyWordJson.
 * checkParams unconditionally returns null, and getParamsMap returns a new empty map on each call.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.vod.KeyWordJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取热门关键字
 */
public class GetKeyWordParameters extends BaseParameters {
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
	public KeyWordJson fromJson(String jsonData) {
		KeyWordJson resultJson = null;
		// A parsing failure is only logged, so null comes back whenever the reply cannot be read
		// as KeyWordJson.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<KeyWordJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换KeyWordJson对象时出错");
		}
		return resultJson;
	}
}
