/*
 * Key code families with codes 1 and 2; no reverse lookup is provided.
 */
package com.galtedex.protocol.enums;

/**
 * 设备的键值类型, 与 KeyValue.ANDROID_KEY、Linux_KEY 的值相同
 */
public enum KeyCodeType {
	ANDROID(1),
	GALTEDEX(2);

	private final int value;

	KeyCodeType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
