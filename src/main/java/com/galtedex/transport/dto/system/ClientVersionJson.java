/*
 * Response bean for the client version check: a version string, a download URL string, a
 * description and an int forceFlag, all read-only.
 */
package com.galtedex.transport.dto.system;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 客户端版本结果
 */
public class ClientVersionJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private String clientVersion;
	private String downloadUrl;
	private String descn;
	/**
	 * forceFlag is an int code rather than a boolean, and it stays 0 when never set.
	 */
	private int forceFlag;

	public String getClientVersion() {
		return clientVersion;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDescn() {
		return descn;
	}

	public int getForceFlag() {
		return forceFlag;
	}
}
