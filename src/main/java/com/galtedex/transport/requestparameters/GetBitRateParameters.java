/*
 * A parameterless request whose reply is parsed into a BitRatesJson. Validation cannot fail and
 * the map is always empty.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.system.BitRatesJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 获取码率
 */
public class GetBitRateParameters extends BaseParameters {
	@Override
	public IDFError checkParams() {
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Returned empty rather than null, so map consumers still work unchanged.
		Map<String, Object> map = new TreeMap<String, Object>();
		return map;
	}

	@Override
	public BitRatesJson fromJson(String jsonData) {
		BitRatesJson resultJson = null;
		try {
			// A caught exception is logged, and null goes back to the caller.
			resultJson = gson.fromJson(jsonData, new TypeToken<BitRatesJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换BitRatesJson对象时出错");
		}
		return resultJson;
	}
}
