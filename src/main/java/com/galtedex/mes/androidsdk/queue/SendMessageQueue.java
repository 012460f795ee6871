/*
 * Shared unbounded queue of XML strings waiting to be sent. newInstance always returns the same
 * instance.
 */
package com.galtedex.mes.androidsdk.queue;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 发送消息队列: 待发往MES服务器的XML报文, 由发送线程依次取出发送
 */
public class SendMessageQueue {
	private static SendMessageQueue instance;
	private LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<String>();

	public static synchronized SendMessageQueue newInstance() {
		if (instance == null) {
			instance = new SendMessageQueue();
		}
		return instance;
	}

	public void push(String xml) {
		// offer on an unbounded queue always succeeds, so its result is not checked; a null string
		// throws NullPointerException.
		queue.offer(xml);
	}

	public String take() throws InterruptedException {
		return queue.take();
	}
}
