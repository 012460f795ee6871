/*
 * Validates and sends outgoing messages of two kinds: requests of type chat or control, and
 * responses of type chatResp, controlResp or pushResp. Both paths transform the body, check
 * sender, receiver and body, require the sender to be logged in according to LoginAndRegisterMgr,
 * build XML with a builder chosen by the type string, and push the XML onto SendMessageQueue. The
 * request path makes a new message ID from the sender JID and returns it. The response path reuses
 * the ID supplied by the caller so the reply can be matched to its request.
 */
package com.galtedex.mes.androidsdk;

import com.galtedex.mes.androidsdk.mgr.LoginAndRegisterMgr;
import com.galtedex.mes.androidsdk.queue.SendMessageQueue;
import com.galtedex.mes.androidsdk.util.MessageUtils;
import com.galtedex.mes.androidsdk.util.ParserJID;
import com.galtedex.mes.common.MESException;
import com.galtedex.mes.common.util.XMLContentUtil;
import com.galtedex.mes.common.xml.builder.internal.ChatRespXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.ChatRestXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.ControlRespXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.ControlRestXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.PushRespXMLBuilder;

import java.io.UnsupportedEncodingException;

public abstract class BaseAPI {

	/**
	 * Every outgoing message passes through this one protected method, so a subclass can override
	 * it to change where built XML goes.
	 */
	protected void sendData(String data) {
		SendMessageQueue.newInstance().push(data);
	}

	/**
	 * 发送Rest消息
	 * 
	 * @param from
	 *            发送者JID
	 * @param to
	 *            接收者JID
	 * @param body
	 *            命令
	 * @param type
	 *            类型 chat单点聊天 control多屏控制
	 * @return 消息ID
	 */
	protected final String sendRestMessage(String from, String to, String body,
			String type) throws MESException {
		// The body is transformed before validation, so the emptiness check and the byte limit
		// apply to the transformed text, not to the caller's input.
		body = XMLContentUtil.transform(body);
		checkFromToBody(from, to, body);

		ParserJID jid = new ParserJID(from);
		// The ID is made before the login check and is returned, so the caller can match a later
		// response carrying the same ID.
		String msgId = MessageUtils.getMsgId(jid);
		if (!checkFromIsLogin(from, to, msgId.toString(), type)) {
			throw new MESException("对不起，在发送消息前，请您先进行登录");
		}
		// Only "chat" and "control" are accepted here; any other type throws after the login
		// check, and nothing is queued.
		String xml = buildRestXml(msgId, from, to, type, body);
		sendData(xml);
		return msgId;
	}

	/**
	 * 发送Resp消息
	 * 
	 * @param msgId
	 *            消息ID
	 * @param from
	 *            发送者JID
	 * @param to
	 *            接收者JID
	 * @param body
	 *            命令
	 * @param type
	 *            类型 chatResp单点聊天响应 controlResp多屏控制响应
	 */
	protected void sendRespMessage(String msgId, String from, String to,
			String body, String type) throws MESException {
		sendRespMessage(msgId, from, to, body, type, null, null, null);
	}

	/**
	 * 发送Resp消息
	 * 
	 * @param msgId
	 *            消息ID
	 * @param from
	 *            发送者JID
	 * @param to
	 *            接收者JID
	 * @param body
	 *            命令
	 * @param type
	 *            类型 chatResp单点聊天响应 controlResp多屏控制响应 pushResp推送响应
	 * @param category
	 *            推送业务类别，仅用于pushResp
	 * @param ip
	 *            IP地址，仅用于pushResp
	 * @param port
	 *            端口号，仅用于pushResp
	 */
	protected void sendRespMessage(String msgId, String from, String to,
			String body, String type, String category, String ip, String port)
			throws MESException {
		body = XMLContentUtil.transform(body);
		// A response must carry the request's ID, so a null or blank ID is rejected; no new ID is
		// generated on this path.
		if (msgId == null || msgId.trim().isEmpty()) {
			throw new MESException("请求消息ID不能为空");
		}
		checkFromToBody(from, to, body);
		// Only the sender's login state is checked; the receiver is not checked.
		if (!LoginAndRegisterMgr.getInstance().isLogin(from)) {
			throw new MESException("对不起，在发送消息前，请您先进行登录");
		}
		String xml = buildRespXml(msgId, from, to, type, body, category, ip,
				port);
		sendData(xml);
	}

	private void checkFromToBody(String from, String to, String body)
			throws MESException {
		if (from == null || from.trim().isEmpty()) {
			throw new MESException("发送者JID不能为空");
		}
		if (to == null || to.trim().isEmpty()) {
			throw new MESException("接收者JID不能为空");
		}
		if (body == null || body.trim().isEmpty()) {
			throw new MESException("被发送的多屏控制命令不能为空");
		}
		// The character count is kept only as a fallback if UTF-8 encoding fails; otherwise the
		// UTF-8 byte count is used, so 3000 Chinese characters at 3 bytes each give 9000 bytes and
		// exceed the 7168-byte limit.
		int len = body.length();
		try {
			len = body.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
		}

		// 消息体按UTF-8字节数限制为1024*7
		if (len > 1024 * 7) {
			throw new MESException("消息体长度超出指定长度。");
		}

		// Format checks run after the null, empty and size checks, so a blank JID reports
		// emptiness rather than a format error.
		if (!MessageUtils.checkJidFormat(from)) {
			throw new MESException(
					"发送者JID格式不对，，格式是：登录账号@域名/资源名，例如：test@coshiop-mes/ANDROID");
		}
		if (!MessageUtils.checkJidFormat(to)) {
			throw new MESException(
					"接收者JID格式不对，，格式是：登录账号@域名/资源名，例如：test@coshiop-mes/ANDROID");
		}
	}

	private boolean checkFromIsLogin(String from, String to,
			String msgId, String type) {
		return LoginAndRegisterMgr.getInstance().isLogin(from);
	}

	private String buildRestXml(String msgId, String from, String to,
			String type, String body) {
		String xml;

		// A null type throws NullPointerException here, because equals is called on it.
		if (type.equals("chat")) {
			xml = new ChatRestXMLBuilder("12").buildXML(msgId,
					from, to, type, body);
		} else if (type.equals("control")) {
			xml = new ControlRestXMLBuilder("11").buildXML(msgId,
					from, to, type, body);

		} else {
			throw new MESException("不支持的消息类型 " + type);
		}

		return xml;
	}

	private String buildRespXml(String msgId, String from, String to,
			String type, String body, String category, String ip, String port) {
		String xml;
		if (type.equals("chatResp")) {
			xml = new ChatRespXMLBuilder("12").buildXML(msgId,
					from, to, type, body);
		} else if (type.equals("controlResp")) {
			xml = new ControlRespXMLBuilder("11").buildXML(msgId,
					from, to, type, body);

		} else if (type.equals("pushResp")) {
			// Category, ip and port are used only for pushResp; the five-argument overload passes
			// null for them, and other types ignore them.
			xml = new PushRespXMLBuilder(category, "1", ip, port).buildXML(msgId,
					from, to, type, body);

		} else {
			throw new MESException("不支持的消息类型 " + type);
		}
		return xml;
	}

}
