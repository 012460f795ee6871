/*
 * Builds the renewal request for a virtual user named by userName. checkParams rejects an empty
 * name, getParamsMap sends the name as the only parameter, and fromJson parses the reply into
 * UserInfoJson, the same reply type used when a virtual user is first obtained.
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
 * 虚拟用户续期请求参数
 * 
 * @类名：ReletVirtualUserParameters
 */

public class ReletVirtualUserParameters extends BaseParameters {
	private String userName;

	public ReletVirtualUserParameters() {
		super();
	}

	public ReletVirtualUserParameters(String userName) {
		super();
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public IDFError checkParams() {
		// Null means the request may be sent; otherwise the CHECK_ERROR names userName as the
		// failing field.
		if (IDFTextUtil.isNull(userName)) {
			return new IDFError(IDFError.CHECK_ERROR, "userName", "userName不能为空");
		}
		return null;
	}

	@Override
	public Map<String, Object> getParamsMap() {
		Map<String, Object> paramMap = new TreeMap<String, Object>();
		paramMap.put("userName", userName);
		return paramMap;
	}

	@Override
	public UserInfoJson fromJson(String jsonData) {
		UserInfoJson userInfoJson=null;
		// When parsing throws, the error is logged and null is returned.
		try {
			userInfoJson = gson.fromJson(jsonData, new TypeToken<UserInfoJson>() {
			}.getType());
		} catch (Exception e) {
			IDFLog.e("转换UserInfoJson对象时出错");
		}
		return userInfoJson;
	}

}
