/*
 * Carries the user name and login token for a heartbeat request, requires only userName, and sends
 * both in a sorted map. The reply is parsed into HeatBeatJson.
 */
package com.galtedex.transport.requestparameters;

import com.galtedex.transport.dto.user.HeatBeatJson;
import com.galtedex.transport.util.IDFError;
import com.galtedex.util.IDFTextUtil;
import com.galtedex.util.log.IDFLog;
import com.google.gson.reflect.TypeToken;

import java.util.Map;
import java.util.TreeMap;

/**
 * 心跳: 用户名与登录时得到的token
 */
public class HeartbeatParameters extends BaseParameters {
	private String userName;
	private String token;

	public HeartbeatParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public IDFError checkParams() {
		// token is not checked here, so a heartbeat with a valid userName but no token passes
		// validation and carries a null token value.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		// The TreeMap iterates token before userName, because keys are kept in sorted order rather
		// than insertion order.
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		map.put("token", token);
		return map;
	}

	@Override
	public HeatBeatJson fromJson(String jsonData) {
		HeatBeatJson result = null;
		try {
			// Any Gson exception is logged, and null is returned.
			result = gson.fromJson(jsonData, new TypeToken<HeatBeatJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换HeatBeatJson对象时出错");
		}
		return result;
	}
}
