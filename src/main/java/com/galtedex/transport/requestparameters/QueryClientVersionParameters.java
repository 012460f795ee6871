/*
 * Request for the newest client version. Setters store the app id, current version and user
 * fields, and checkParams requires currVersion. getParamsMap copies all four into a sorted map,
 * and fromJson reads the reply as ClientVersionJson or returns null after logging a parse error.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.system.ClientVersionJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 查询客户端最新版本
 */
public class QueryClientVersionParameters extends BaseParameters {
	/**
	 * Integer, so it can stay null; it is written to the map whether set or not.
	 */
	private Integer appName;
	private String currVersion;
	private String userCode;
	private String userName;

	public void setAppName(Integer appName) {
		this.appName = appName;
	}

	public void setCurrVersion(String currVersion) {
		this.currVersion = currVersion;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * currVersion is required; the software update screen of most builds sends no appName.
	 */
	@Override
	public IDFError checkParams() {
		if (IDFTextUtil.isNull(currVersion))
			return new IDFError(IDFError.CHECK_ERROR, "currVersion", "currVersion不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// Key order is appName, currVersion, userCode, userName.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("appName", appName);
		map.put("currVersion", currVersion);
		map.put("userCode", userCode);
		map.put("userName", userName);
		return map;
	}

	@Override
	public ClientVersionJson fromJson(String jsonData) {
		ClientVersionJson resultJson = null;
		try {
			// Any exception here is caught, so a null return means parsing failed.
			resultJson = gson.fromJson(jsonData, new TypeToken<ClientVersionJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换ClientVersionJson对象时出错");
		}
		return resultJson;
	}
}
