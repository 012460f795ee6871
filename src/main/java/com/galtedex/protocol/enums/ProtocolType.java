/*
 * Device transport kinds with codes 1 to 3; no reverse lookup is provided.
 */
package com.galtedex.protocol.enums;

/**
 * 与设备交互的方式
 */
public enum ProtocolType {
	MSI_UDP(1),
	MSI_XMPP(2),
	MSI_MES(3);

	private final int value;

	ProtocolType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
