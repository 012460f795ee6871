/*
 * Builds the request for obtaining a virtual user from terminalName and deviceName. checkParams
 * requires only terminalName, getParamsMap sends both fields as given (including a null
 * deviceName), and fromJson parses the reply into UserInfoJson.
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
 * 获取虚拟用户请求参数
 * 
 * @类名：GetVirtualUserParameters
 */

public class GetVirtualUserParameters extends BaseParameters {
	private String terminalName;
	private String deviceName;

	public GetVirtualUserParameters() {
		super();
	}

	public GetVirtualUserParameters(String terminalName, String deviceName) {
		super();
		this.terminalName = terminalName;
		this.deviceName = deviceName;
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
		// deviceName is optional here: only an empty terminalName yields a CHECK_ERROR, and
		// otherwise null signals success.
		if (IDFTextUtil.isNull(this.terminalName)) {
			return new IDFError(IDFError.CHECK_ERROR, "terminalName",
					"terminalName不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("terminalName", terminalName);
		map.put("deviceName", deviceName);
		return map;
	}

	@Override
	public UserInfoJson fromJson(String jsonData) {
		UserInfoJson userInfoJson=null;
		// On any parse exception the error is logged and null is returned, so the caller sees
		// every failed parse the same way.
		try{
			userInfoJson=gson.fromJson(jsonData, new TypeToken<UserInfoJson>() {
			}.getType());
		}catch(Exception e){
			IDFLog.e("转换UserInfoJson对象时出错");
		}
		return userInfoJson;
	}

}
