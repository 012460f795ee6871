/*
 * Callback receiving one handshake state change carried in a Message.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.os.Message;

/**
 * 接收HandshakeManager的握手状态，msg.what为HandshakeManager的状态码。
 */
public interface HandshakeListener {

	void onHandshakeStateChanged(Message msg);
}
