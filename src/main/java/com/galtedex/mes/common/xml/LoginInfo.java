/*
 * Login request body. Its three string fields become the JSON keys password, stbType and areaCode
 * through BaseInfo.toJSON.
 */
package com.galtedex.mes.common.xml;

/**
 * 登录请求的内容
 */
public class LoginInfo extends BaseInfo {
	private String password;
	private String stbType;// 控制机终端型号
	private String areaCode;// 所在域编码

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStbType(String stbType) {
		this.stbType = stbType;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
}
