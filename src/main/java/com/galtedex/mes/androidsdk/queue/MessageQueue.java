/*
 * Shared receive queue. newInstance returns the same instance on every call, so the side pushing
 * messages and the dispatcher taking them use one queue.
 */
package com.galtedex.mes.androidsdk.queue;

import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 接收消息队列: 收到并解析好的消息, 等待交给注册的监听
 */
public class MessageQueue {
	private static MessageQueue instance;
	/**
	 * Unbounded, so put never waits for space, while take blocks until a message arrives. Null
	 * elements are rejected.
	 */
	private LinkedBlockingQueue<InternalXMLParser> queue = new LinkedBlockingQueue<InternalXMLParser>();

	public static synchronized MessageQueue newInstance() {
		if (instance == null) {
			instance = new MessageQueue();
		}
		return instance;
	}

	public void push(InternalXMLParser parser) throws InterruptedException {
		queue.put(parser);
	}

	public InternalXMLParser take() throws InterruptedException {
		return queue.take();
	}
}
