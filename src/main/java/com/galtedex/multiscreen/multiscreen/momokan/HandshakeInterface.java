/*
 * Observer-style publisher of handshake state: listeners are attached and detached, and
 * notifyObserver passes one Message on to them.
 */
package com.galtedex.multiscreen.multiscreen.momokan;

import android.os.Message;

/**
 * 握手状态的发布方
 */
public interface HandshakeInterface {

	void attach(HandshakeListener listener);

	void detach(HandshakeListener listener);

	void notifyObserver(Message msg);
}
