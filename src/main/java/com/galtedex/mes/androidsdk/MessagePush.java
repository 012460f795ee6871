package com.galtedex.mes.androidsdk;

/**
 * API：多屏消息推送的SDK。
 * 
 */
public class MessagePush extends BaseAPI {

	/**
	 * 
	 * @param msgId
	 *            反馈消息的ID
	 * @param from
	 * 			反馈者JID
	 * @param to
	 *            接收者JID
	 * @param body
	 *            反馈指令、命令
	 * @param category
	 *            业务类别
	 * @param ip
	 *            IP地址
	 * @param port
	 *            端口号
	 */
	public void returnResult(String msgId, String from, String to, String body,
			String category, String ip, String port) {
		// Sent as "pushResp", the only response type that puts category, ip and port into the XML.
		// msgId must not be blank.
		sendRespMessage(msgId, from, to, body, "pushResp",
				category, ip, port);
	}

}
