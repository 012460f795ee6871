/*
 * Keeps a shared list of listeners. On the first registration it starts one daemon thread that
 * takes each message from the shared MessageQueue and hands it to every listener in registration
 * order.
 */
package com.galtedex.mes.androidsdk;

import com.galtedex.mes.androidsdk.queue.MessageQueue;
import com.galtedex.mes.androidsdk.util.Logger;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 注册消息监听。第一次注册时启动分发线程, 它从接收队列 MessageQueue 取消息, 依次交给每个监听。
 */
public class MessageListenerRegister {

	/**
	 * Copy-on-write, so registration can happen while the dispatcher iterates; a listener added
	 * mid-delivery first sees the next message.
	 */
	private static final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();
	private static Thread dispatcher;
	private static Logger logger = Logger.getLogger(MessageListenerRegister.class);

	public static synchronized void registListener(MessageListener listener) {
		listeners.add(listener);
		// The synchronized method plus this check start exactly one dispatcher. A listener
		// registered twice is called twice per message.
		if (dispatcher == null) {
			dispatcher = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						InternalXMLParser parser;
						try {
							parser = MessageQueue.newInstance().take();
						} catch (InterruptedException e) {
							// An interrupt ends the thread; dispatcher stays non-null, so it is
							// not restarted.
							return;
						}
						for (MessageListener l : listeners) {
							try {
								l.execute(parser);
							} catch (Exception e) {
								// A failing listener is logged and the rest still receive the
								// message.
								logger.error("消息监听处理异常", e);
							}
						}
					}
				}
			}, "MessageListenerRegister");
			dispatcher.setDaemon(true);
			dispatcher.start();
		}
	}
}
