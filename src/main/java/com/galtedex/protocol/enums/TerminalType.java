/*
 * Terminal kinds with codes 0 to 4; getTerminalType scans every constant and falls back to
 * UNKNOWN.
 */
package com.galtedex.protocol.enums;

/**
 * 设备协议中的终端类型(区别于 transport.enums.TerminalType, 服务器接口的终端类型)
 */
public enum TerminalType {
	UNKNOWN(0),
	APHONE(1),
	APAD(2),
	ATOPWAY(3),
	LTOPWAY(4);

	private final int value;

	TerminalType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 未知的值返回 UNKNOWN
	 */
	public static TerminalType getTerminalType(int value) {
		for (TerminalType t : values()) {
			if (t.value == value) {
				return t;
			}
		}
		// For example, 2 gives APAD; 5 or any other code not listed gives UNKNOWN, never null.
		return UNKNOWN;
	}
}
