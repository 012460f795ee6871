/*
 * Serializable holder of one poster's localPath string, which can be read and set.
 */
package com.galtedex.transport.dto.vod;

import java.io.Serializable;

/**
 * 海报
 */
public class Poster implements Serializable {
	private static final long serialVersionUID = 1L;

	private String localPath;

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
