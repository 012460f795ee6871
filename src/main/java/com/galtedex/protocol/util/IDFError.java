/*
 * Code and message pair; only the code has a getter, and the message shows only through toString.
 */
package com.galtedex.protocol.util;

/**
 * 设备协议的错误; 101 表示与设备的连接断开
 */
public class IDFError {
	private int returnCode;
	private String returnMsg;

	public IDFError(int returnCode, String returnMsg) {
		this.returnCode = returnCode;
		this.returnMsg = returnMsg;
	}

	public int getReturnCode() {
		return returnCode;
	}

	@Override
	public String toString() {
		// For example, code 101 with the message timeout prints 101:timeout.
		return returnCode + ":" + returnMsg;
	}
}
