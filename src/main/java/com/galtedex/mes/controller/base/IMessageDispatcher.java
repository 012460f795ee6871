package com.galtedex.mes.controller.base;

import com.galtedex.mes.bean.Message;

/**
 * 消息分发
 */
public interface IMessageDispatcher {

	/** 处理一条收到的消息 */
	void dispatchMessage(Message message);

	/** 从队列中移除消息 */
	void removeMessage(String msgId, String type);
}
