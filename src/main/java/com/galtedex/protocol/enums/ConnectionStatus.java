/*
 * Connection states with codes 0 to 2; nothing here turns a code back into a constant.
 */
package com.galtedex.protocol.enums;

/**
 * 设备的连接状态, 值按连接的进展递增
 */
public enum ConnectionStatus {
	DISCONNECTED(0),
	CONNECTING(1),
	CONNECTED(2);

	private final int value;

	ConnectionStatus(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
