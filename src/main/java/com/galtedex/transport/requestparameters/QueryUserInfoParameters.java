/*
 * User-info lookup by user name. checkParams requires userName, getParamsMap puts it in the map as
 * the only key, and fromJson maps the reply to UserInfoJson.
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
 * 查询用户信息
 */
public class QueryUserInfoParameters extends BaseParameters {
	private String userName;

	public QueryUserInfoParameters() {
		super();
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public IDFError checkParams() {
		// The single required field; with it empty the request is refused with a CHECK_ERROR
		// naming userName.
		if (IDFTextUtil.isNull(userName))
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("userName", userName);
		return map;
	}

	@Override
	public UserInfoJson fromJson(String jsonData) {
		UserInfoJson result = null;
		try {
			// Exceptions from Gson are caught and logged, leaving null for the caller.
			result = gson.fromJson(jsonData, new TypeToken<UserInfoJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换UserInfoJson对象时出错");
		}
		return result;
	}
}
