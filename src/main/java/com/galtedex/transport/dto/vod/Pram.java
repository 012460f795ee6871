/*
 * Serializable key/value pair of strings, with both pramKey and pramValue settable.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * 参数项
 */
public class Pram implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pramKey;
	private String pramValue;

	public String getPramKey() {
		return pramKey;
	}

	public void setPramKey(String pramKey) {
		this.pramKey = pramKey;
	}

	public String getPramValue() {
		return pramValue;
	}

	public void setPramValue(String pramValue) {
		this.pramValue = pramValue;
	}
}
