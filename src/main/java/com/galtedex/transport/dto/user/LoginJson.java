/*
 * Response bean for login, pairing a UserInfo with a separate userCode string; both can be set
 * after construction.
 */
package com.galtedex.transport.dto.user;

import com.galtedex.transport.dto.BaseJsonBean;
import com.galtedex.transport.dto.UserInfo;

/**
 * 登录结果: 用户信息与用户编码
 */
public class LoginJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private UserInfo user;
	/**
	 * userCode is held apart from user, and nothing here keeps the two in step.
	 */
	private String userCode;

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}
}
