/*
 * Message direction codes: 1 for a request and 2 for a response.
 */
package com.galtedex.protocol.enums;

/**
 * 报文类型: 请求或应答; 值即报文中的 Type
 */
public enum CmdType {
	REQUEST(1),
	RESPONSE(2);

	private final int value;

	CmdType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/**
	 * 未知的值返回 null
	 */
	public static CmdType getCmdType(int value) {
		for (CmdType t : values()) {
			if (t.value == value) {
				return t;
			}
		}
		// Any other code, such as 0 or 3, yields null, so callers must check.
		return null;
	}
}
