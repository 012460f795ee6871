/*
 * Receives heartbeat Messages off the main thread, so any UI work must be posted to the main
 * thread.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.os.Message;

/**
 * 接收HeartbeatManager的消息(在心跳线程上调用)，msg.what见HeartbeatManager。
 */
public interface HeartbeatListener {

	void onHeartBeatListener(Message msg);
}
