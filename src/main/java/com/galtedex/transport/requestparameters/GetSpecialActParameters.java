/*
 * Describes a topic list request with no parameters, whose reply is parsed into SpecialActJson.
 * checkParams returns null because there is nothing to validate.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.special.SpecialActJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取专题列表
 */
public class GetSpecialActParameters extends BaseParameters {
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
	public SpecialActJson fromJson(String jsonData) {
		SpecialActJson resultJson = null;
		// A reply Gson cannot parse results in a logged message and a null return.
		try {
			resultJson = gson.fromJson(jsonData, new TypeToken<SpecialActJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换SpecialActJson对象时出错");
		}
		return resultJson;
	}
}
