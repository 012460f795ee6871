/*
 * Registration request body whose JSON has a single password key.
 */
package com.galtedex.mes.common.xml;

/**
 * 注册请求的内容
 */
public class RegisterInfo extends BaseInfo {
	private String password;

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
