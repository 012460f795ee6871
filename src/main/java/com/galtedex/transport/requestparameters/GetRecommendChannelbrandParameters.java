/*
 * Describes a recommended channel brand request with no parameters, parsing the reply into
 * ChannelbrandsJson. checkParams has nothing to verify and returns null.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.live.ChannelbrandsJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取推荐品牌
 */
public class GetRecommendChannelbrandParameters extends BaseParameters {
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
	public ChannelbrandsJson fromJson(String jsonData) {
		ChannelbrandsJson resultJson = null;
		// Gson failures are caught and logged, so this returns null instead of propagating the
		// exception.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<ChannelbrandsJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ChannelbrandsJson对象时出错");
		}
		return resultJson;
	}
}
