/*
 * Carries login credentials plus terminal and device names, validates userName and then passwd,
 * and sends all four fields in a sorted map. The reply is parsed into LoginJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.user.LoginJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 用户登录: 用户名与密码(或用户编码), 终端与设备名
 */
public class LoginParameters extends BaseParameters {
	private String userName;
	private String passwd;
	private String terminalName;
	private String deviceName;

	public LoginParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getTerminalName() {
		return terminalName;
	}

	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	@Override
	public IDFError checkParams() {
		// Checks run in order and stop at the first failure: with both userName and passwd
		// missing, only the userName error is returned. terminalName and deviceName are not
		// checked at all.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		if (IDFTextUtil.isNull(passwd))
			return new IDFError(IDFError.CHECK_ERROR, "passwd", "passwd不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The map iterates as deviceName, passwd, terminalName, userName. The two optional names
		// are stored as null values when unset.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("passwd", passwd);
		map.put("terminalName", terminalName);
		map.put("deviceName", deviceName);
		return map;
	}

	@Override
	public LoginJson fromJson(String jsonData) {
		LoginJson result = null;
		try {
			// A reply that fails to parse is logged, and null is returned rather than an
			// exception.
			result = gson.fromJson(jsonData, new TypeToken<LoginJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换LoginJson对象时出错");
		}
		return result;
	}
}
