/*
 * Looks up the user bound to a smart card number: bindDeviceno is required and sent as the only
 * map entry, and the reply is parsed into UserInfoJson. Unlike several sibling requests, this one
 * also exposes a getter for its field.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.UserInfoJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 按智能卡号查询绑定的用户
 */
public class GetUserByCardParameters extends BaseParameters {
	private String bindDeviceno;

	public GetUserByCardParameters() {
		super();
	}

	public String getBindDeviceno() {
		return bindDeviceno;
	}

	public void setBindDeviceno(String bindDeviceno) {
		this.bindDeviceno = bindDeviceno;
	}

	@Override
	public IDFError checkParams() {
		// A missing bindDeviceno returns a CHECK_ERROR naming that field. Null means the check
		// passed.
		if (IDFTextUtil.isNull(bindDeviceno))
			return new IDFError(IDFError.CHECK_ERROR, "bindDeviceno", "bindDeviceno不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		// The entry is added without validation, so an unset bindDeviceno is sent as a null value.
		map.put("bindDeviceno", bindDeviceno);
		return map;
	}

	@Override
	public UserInfoJson fromJson(String jsonData) {
		UserInfoJson result = null;
		try {
			// Parsing exceptions are logged and swallowed, so the result is null when the reply
			// cannot be converted.
			result = gson.fromJson(jsonData, new TypeToken<UserInfoJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换UserInfoJson对象时出错");
		}
		return result;
	}
}
