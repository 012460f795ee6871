package com.galtedex.mes.androidsdk;

/**
 * SDK常量
 */
public class SDKConstents {

	/** MES服务器在JID中的账号名, 注册、登录、心跳等请求发往 MES@域名 */
	public static final String MES = "mes";

	/** 报文编码 */
	public static final String CHARSET = "UTF-8";
}
