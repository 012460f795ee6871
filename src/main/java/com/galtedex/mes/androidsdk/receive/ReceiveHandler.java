/*
 * Takes each raw XML string from the server, parses it, unescapes the body and dispatches on the
 * message type. Acknowledgements clear either the pending heartbeat map or the sent-message
 * record. Login and register replies drive the login, register and heartbeat sequence through
 * LoginAndRegisterMgr and HeartbeatService. Chat, control and several response types are answered
 * with a receiveResp. Parsed messages other than receiveResp and registResp are then pushed to
 * MessageQueue for the application.
 */
package com.galtedex.mes.androidsdk.receive;

import com.galtedex.mes.androidsdk.mgr.LoginAndRegisterMgr;
import com.galtedex.mes.androidsdk.mgr.SendedMsgMgr;
import com.galtedex.mes.androidsdk.queue.MessageQueue;
import com.galtedex.mes.androidsdk.queue.SendMessageQueue;
import com.galtedex.mes.androidsdk.service.HeartbeatService;
import com.galtedex.mes.androidsdk.util.Logger;
import com.galtedex.mes.common.util.XMLContentUtil;
import com.galtedex.mes.common.xml.LoginReturnInfo;
import com.galtedex.mes.common.xml.ReturnInfo;
import com.galtedex.mes.common.xml.builder.internal.InternalXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.ReceiveRespXMLBuilder;
import com.galtedex.mes.common.xml.parser.XMLParserException;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

public class ReceiveHandler {
	private static ReceiveHandler instance = null;
	private Logger logger = Logger.getLogger(this.getClass());

	public static ReceiveHandler getInstance() {
		if (instance == null) {
			instance = new ReceiveHandler();
		}

		return instance;
	}

	/**
	 * Parse failures are logged and the message is dropped; nothing is acknowledged or queued.
	 */
	public void executeTask(String xml) {
		try {
			logger.debug("Android Receive:" + xml);
			InternalXMLParser parser = new InternalXMLParser(); // 解析
			parser.parseXML(xml);

			String resultTyoe = parser.getType();
			String body = parser.getBody(); // 进行转义
			// The body is unescaped once and written back into the parser, so handlers and
			// MessageQueue consumers read the restored text.
			body = XMLContentUtil.revert(body);

			parser.setBody(body);

			if ("receiveResp".equals(resultTyoe)) {
				// Passing 0 keeps an existing service's interval; if none exists yet, the service
				// is created with the 10-second floor. getInstance also sets the running flag back
				// to true.
				HeartbeatService heartbeatService = HeartbeatService.getInstance(0L);
				// An id found among pending heartbeats means the server answered a heartbeat.
				// Otherwise the id is taken as an acknowledged request and dropped from
				// SendedMsgMgr.
				if (heartbeatService.containsKey(parser.getId())) {
					heartbeatService.removeHeeartbeatMsg(parser.getId());
				} else {
					SendedMsgMgr.getInstance().remove(parser.getId());
				}

				return;
			}

			// After handlerLogin the login reply falls through to the MessageQueue push below, so
			// the application also sees it.
			if ("loginResp".equals(resultTyoe)) {
				try {
					handlerLogin(parser);
				} catch (Exception e) {
					logger.error("handlerLogin  error", e);
				}
			} else if ("registResp".equals(resultTyoe)) {
				ReturnInfo registInfo = new ReturnInfo();

				try {
					registInfo.toObject(parser.getBody());
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

				// Result 1 means registration succeeded, so a login follows at once; every
				// register reply returns here without reaching MessageQueue.
				if ("1".equals(registInfo.getResult())) {
					LoginAndRegisterMgr.getInstance().login();
				}

				return;
			}

			// These types are acknowledged with a receiveResp that carries the incoming message
			// id, from and to; the builder gets a separate timestamp id.
			if ((resultTyoe.equals("chat"))
					|| (resultTyoe.equals("chatResp"))
					|| (resultTyoe.equals("pushResp"))
					|| (resultTyoe.equals("control"))
					|| (resultTyoe.equals("controlResp"))) {
				// 生成回应的ID
				long time = System.currentTimeMillis();
				String id = String.valueOf(time);
				InternalXMLBuilder recvRespXMLbuilder = new ReceiveRespXMLBuilder(id);
				// 发送确认收到控制的消息xml
				String revreScontrolxml = recvRespXMLbuilder.buildXML(parser.getId(), parser.getFrom(), parser.getTo(), "receiveResp", null);
				// 把消息对象放入发送队列中
				SendMessageQueue.newInstance().push(revreScontrolxml);
				System.out.println("接收到控制响应：" + parser.getBody());
			}

			try {
				// An interrupt while pushing is logged and the message is lost.
				MessageQueue.newInstance().push(parser);
			} catch (InterruptedException e) {
				logger.error("MessageQueue push error", e);
			}
		} catch (XMLParserException e) {
			logger.error("XML Parser Error:", e);
		}
	}

	/**
	 * 处理登陆返回报文
	 * @param parser
	 * @throws IllegalAccessException
	 */
	private void handlerLogin(InternalXMLParser parser) throws IllegalAccessException {
		LoginReturnInfo loginReturnInfo = new LoginReturnInfo();
		
		loginReturnInfo.toObject(parser.getBody());

		// Result 1 marks the session logged in and starts heartbeats; 60 seconds becomes 60000 ms
		// if the service is new, while an existing service keeps its interval. Result 3 triggers
		// registration, whose success reply triggers login again. Other results change nothing.
		if ("1".equals(loginReturnInfo.getResult())) {
			// 登陆成功
			LoginAndRegisterMgr.getInstance().setLogin(true);
			HeartbeatService heartbeatService = HeartbeatService.getInstance(60L);
			heartbeatService.start();
		} else if ("3".equals(loginReturnInfo.getResult())) {
			LoginAndRegisterMgr.getInstance().register();
		}
	}
}
