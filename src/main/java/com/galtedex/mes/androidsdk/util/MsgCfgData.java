package com.galtedex.mes.androidsdk.util;

/**
 * 运行时需要的配置
 */
public class MsgCfgData {

	/** 连接MES服务器的主机地址 */
	public static String MES_HOST = null;

	/** 连接MES服务器的主机端口 */
	public static Integer MES_PORT = null;

}
