/*
 * Unchecked, so SDK methods can throw it without declaring it.
 */
package com.galtedex.mes.common;

/**
 * SDK 参数检查、登录检查失败时抛出
 */
public class MESException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public MESException(String message) {
		super(message);
	}
}
