/*
 * Terminal kind whose getValue returns the lowercase string phone or pad, not the constant name.
 */
package com.galtedex.transport.enums;

/**
 * 终端类型, 随每个请求发给服务器
 */
public enum TerminalType {
	PHONE("phone"), PAD("pad");

	private final String value;

	TerminalType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
