package com.galtedex.mes.androidsdk;

/**
 * API：聊天的SDK。
 *
 */
public class UsersChat extends BaseAPI {

	/**
	 * @param from 发送者JID
	 * @param to 接收者JID
	 * @param body 聊天内容
	 * @return 消息ID
	 */
	public String sendChatMessage(String from, String to, String body) {
		// Sent as type "chat". The sender must already be logged in, or MESException is thrown.
		return sendRestMessage(from, to, body, "chat");
	}
	/**
	 * @param msgId 响应消息ID
	 * @param from 响应者JID
	 * @param to 请求者JID
	 * @param body 响应命令
	 */
	public void returnResult(String msgId, String from, String to, String body) {
		// Sent as "chatResp". msgId must be the non-blank ID of the chat message being answered.
		sendRespMessage(msgId, from, to, body, "chatResp");
	}
}
