/*
 * Publisher half of the heartbeat observer pair, with the same shape as HandshakeInterface.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.os.Message;

/**
 * 心跳消息的发布方
 */
public interface HeartbeatInterface {

	void attach(HeartbeatListener listener);

	void detach(HeartbeatListener listener);

	void notifyObserver(Message msg);
}
