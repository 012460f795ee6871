/*
 * Builds a lookup by phone number whose reply is parsed into CardsJson. checkParams accepts every
 * state, so a null or empty phone is still sent, as a null or empty value under the key phone.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.CardsJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 设备及查看密码请求参数
 * 
 * @类名：QueryDevicenoAndPasswordByPhoneParameters
 */

public class QueryDevicenoAndPasswordByPhoneParameters extends BaseParameters {
	private String phone;

	public QueryDevicenoAndPasswordByPhoneParameters() {
		super();
	}

	public QueryDevicenoAndPasswordByPhoneParameters(String phone) {
		super();
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public IDFError checkParams() {
		// No field is validated, so this always reports success.
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramMap = new TreeMap<String, Object>();
		paramMap.put("phone", phone);
		return paramMap;
	}

	@Override
	public CardsJson fromJson(String jsonData) {
		CardsJson cardsJson = null;
		// Any exception from Gson is logged, and the method returns null instead of throwing.
		try {
			cardsJson = gson.fromJson(jsonData, new TypeToken<CardsJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换CradsJson对象时出错");
		}
		return cardsJson;
	}

}
