package com.galtedex.mes.androidsdk.util;

/**
 * 运行时需要的配置
 */
public class MsgCfgData {

	/** 连接MES服务器的主机地址 */
	public static String MES_HOST = null;

	/** 连接MES服务器的主机端口 */
	public static Integer MES_PORT = null;

	/** 本机接收MES消息的UDP端口, 0 为由系统分配 */
	public static int MES_LOCAL_PORT = 5999;

}
