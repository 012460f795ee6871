/*
 * Command codes carried in device messages; getCmd maps a code back by scanning every constant.
 */
package com.galtedex.protocol.enums;

/**
 * 设备协议的指令; 值即报文中的 Cmd
 */
public enum Cmd {
	CONNECT(1),
	PLAY(2),
	PULL(3),
	STATUS(4),
	CONTROL(5),
	KEYCODE(6),
	HEARTBEAT(7),
	UNIVERSAL(8);

	private final int value;

	Cmd(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 未知的值返回 null
	 */
	public static Cmd getCmd(int value) {
		for (Cmd t : values()) {
			if (t.value == value) {
				return t;
			}
		}
		// Code 9, or any other code not listed, gives null.
		return null;
	}
}
