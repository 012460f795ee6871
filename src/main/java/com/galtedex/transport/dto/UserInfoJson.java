/*
 * Neither getter falls back to the other, so reading user from a response that filled only
 * userInfo gives null.
 */
package com.galtedex.transport.dto;

/**
 * 返回一个用户: 查询用户信息填userInfo, 其余接口(虚拟用户、续租、修改用户、按卡查用户)填user
 */
public class UserInfoJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private UserInfo user;
	private UserInfo userInfo;

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
