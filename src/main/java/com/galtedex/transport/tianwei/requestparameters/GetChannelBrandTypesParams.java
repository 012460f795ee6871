/*
 * Request for the list of brand types, taking no parameters. checkParams always passes and
 * getParamsMap returns an empty map. fromJson parses the reply into ChannelBrandTypeJson.
 */
package com.galtedex.transport.tianwei.requestparameters;

import com.galtedex.transport.requestparameters.BaseParameters;
import com.galtedex.transport.tianwei.dto.ChannelBrandTypeJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取品牌类型
 */
public class GetChannelBrandTypesParams extends BaseParameters {
	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Built fresh on each call.
		Map<String, Object> map = new TreeMap<String, Object>();
		return map;
	}

	@Override
	public ChannelBrandTypeJson fromJson(String jsonData) {
		ChannelBrandTypeJson resultJson = null;
		try {
			// A Gson exception is logged and turned into a null return.
			resultJson = gson.fromJson(jsonData, new TypeToken<ChannelBrandTypeJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ChannelBrandTypeJson对象时出错");
		}
		return resultJson;
	}
}
