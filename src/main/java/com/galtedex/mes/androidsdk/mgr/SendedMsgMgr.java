/*
 * Process-wide singleton map from message ID to the unconfirmed message. Putting the same ID again
 * replaces the earlier record.
 */
package com.galtedex.mes.androidsdk.mgr;

import com.galtedex.mes.androidsdk.entity.SendedMsgInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已发送未确认消息的管理, 按消息ID保存; 收到对应的 receiveResp 时移除
 */
public class SendedMsgMgr {
	private static SendedMsgMgr instance;
	private Map<String, SendedMsgInfo> msgs = new ConcurrentHashMap<String, SendedMsgInfo>();

	public static synchronized SendedMsgMgr getInstance() {
		if (instance == null) {
			instance = new SendedMsgMgr();
		}
		return instance;
	}

	public void put(String msgId, SendedMsgInfo msg) {
		msgs.put(msgId, msg);
	}

	public void remove(String msgId) {
		// ConcurrentHashMap throws NullPointerException on a null key, so a null ID is ignored
		// here; put has no such guard.
		if (msgId != null) {
			msgs.remove(msgId);
		}
	}
}
