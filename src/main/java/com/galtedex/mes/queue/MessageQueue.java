/*
 * Per-instance queue of Message objects; getQueue exposes the live queue itself rather than a
 * copy.
 */
package com.galtedex.mes.queue;

import com.galtedex.mes.bean.Message;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 分发器的消息队列
 */
public class MessageQueue {
	private LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<Message>();

	public LinkedBlockingQueue<Message> getQueue() {
		return queue;
	}

	/** 移除ID与类型都相同的消息 */
	public void remove(String msgId, String type) {
		// Removes every match, not only the first; the LinkedBlockingQueue iterator tolerates
		// concurrent adds.
		for (Iterator<Message> it = queue.iterator(); it.hasNext();) {
			Message m = it.next();
			// A null msgId or type never matches.
			if (m.getId() != null && m.getId().equals(msgId) && m.getType() != null && m.getType().equals(type)) {
				it.remove();
			}
		}
	}
}
