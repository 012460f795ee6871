/*
 * Message type names, where a request and its reply differ by the Resp suffix, as login and
 * loginResp. Logout, heart and disconnect have no reply name here.
 */
package com.galtedex.mes.common.xml;

/**
 * 
 * 消息类型常量定义
 *
 */
public interface MTConstents {
	// 注册功能
	public static final String REGIST = "regist";
	public static final String REGIST_RESP = "registResp";

	// 登录功能
	public static final String LOGIN = "login";
	public static final String LOGIN_RESP = "loginResp";

	// 注销
	public static final String LOGOUT = "logout";

	// 心跳包
	public static final String HEART = "heart";

	public static final String DISCONNECT = "disconnect";

	// 聊天功能
	public static final String CHAT = "chat";
	public static final String CHAT_RESP = "chatResp";

	// 推送功能
	public static final String PUSH = "push";
	public static final String PUSH_RESP = "pushResp";

	// 系统应答
	public static final String SYSTEM_RESP = "sysResp";
	/**
	 * A generic receipt reply, like sysResp, that is not paired with any request name.
	 */
	public static final String RECEIVE_RESP = "receiveResp";

	// 查询离线信息
	public static final String QUERY_OLM = "queryOLM";
	public static final String QUERY_OLM_RESP = "queryOLMResp";

	// 控制功能
	public static final String CONTROL = "control";
	public static final String CONTROL_RESP = "controlResp";

	// 更新功能
	public static final String UPDATE = "update";
	public static final String UPDATE_RESP = "updateResp";

	// 删除功能
	public static final String DELETE = "delete";
	public static final String DELETE_RESP = "deleteResp";

}
