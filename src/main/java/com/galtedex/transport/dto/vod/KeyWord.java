/*
 * Read-only serializable holder of a single keyword string.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * 关键字
 */
public class KeyWord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String keyWord;

	public String getKeyWord() {
		return keyWord;
	}
}
