/*
 * Plain serializable bean for one user account, with a getter and setter for each field and no
 * validation or defaults. Every field is a String except sex, an int that reads 0 when unset. The
 * fixed serialVersionUID lets instances saved before a field change still load, with the missing
 * fields left at their defaults.
 */
package com.galtedex.transport.dto;

import java.io.Serializable;

/**
 * 用户信息: 登录、查询、修改用户与虚拟用户的返回内容
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userCode;
	private String userName;
	/**
	 * passwd is held as given; this class does not transform it.
	 */
	private String passwd;
	private String nickName;
	private String logo;
	private String sign;
	private String email;
	private String phone;
	private int sex;
	private String userType;
	/**
	 * token and logoutTime are opaque strings here; nothing in this class parses or checks them.
	 */
	private String token;
	private String logoutTime;
	private String bindDeviceNo;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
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

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLogoutTime() {
		return logoutTime;
	}

	public void setLogoutTime(String logoutTime) {
		this.logoutTime = logoutTime;
	}

	public String getBindDeviceNo() {
		return bindDeviceNo;
	}

	public void setBindDeviceNo(String bindDeviceNo) {
		this.bindDeviceNo = bindDeviceNo;
	}
}
