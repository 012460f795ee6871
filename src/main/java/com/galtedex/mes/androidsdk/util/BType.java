package com.galtedex.mes.androidsdk.util;

/**
 * 业务类型的常量
 */
public class BType {
	// 控制消息
	public static final String CONTROL = "10";

	// 对话消息
	public static final String CHAT = "12";

	// 处理登陆消息
	public static final String LOGIN = "9";

	/** 处理安卓注册消息 **/
	public static final String REGISTE = "10";

	/** 推屏 **/
	public static final String PUSH = "10";
}
