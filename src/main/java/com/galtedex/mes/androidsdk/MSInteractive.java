package com.galtedex.mes.androidsdk;

/**
 * API：移动接入时，控制机终端和移动终端直接的交互消息的SDK。
 * 
 */
public class MSInteractive extends BaseAPI {

	/**
	 * 发送控制指令
	 * 
	 * @param from
	 *            发送者JID
	 * @param to
	 *            接收者JID
	 * @param body
	 *            命令体 原控制机终端和移动终端数据
	 * @return 消息ID
	 */
	public String sendMSICmdMessage(String from, String to, String body) {
		// Sent as type "control". Throws MESException if the sender is not logged in or the JIDs
		// or body fail validation.
		return sendRestMessage(from, to, body, "control");
	}

	/**
	 * 发送控制反馈
	 * 
	 * @param msgId
	 *            控制指令消息ID
	 * @param from
	 *            被控制者JID
	 * @param to
	 *            控制者JID
	 * @param body
	 *            反馈指令、命令
	 */
	public void returnResult(String msgId, String from, String to, String body) {
		// msgId is the ID returned for the control command being answered. The response is sent as
		// "controlResp".
		sendRespMessage(msgId, from, to, body, "controlResp");
	}
}
