/*
 * Channel-list request with no parameters. checkParams always returns null and getParamsMap
 * returns an empty map. fromJson parses the reply into ChannelInfosJson, giving null when parsing
 * throws.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ChannelInfosJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取频道列表
 */
public class QueryChannelListParameters extends BaseParameters {
	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// A new empty TreeMap is built on every call.
		Map<String, Object> map = new TreeMap<String, Object>();
		return map;
	}

	@Override
	public ChannelInfosJson fromJson(String jsonData) {
		ChannelInfosJson resultJson = null;
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<ChannelInfosJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ChannelInfosJson对象时出错");
		}
		return resultJson;
	}
}
