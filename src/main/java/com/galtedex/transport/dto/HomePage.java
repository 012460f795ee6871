/*
 * Splash picture URL plus its version string, both read-only and Serializable.
 */
package com.galtedex.transport.dto;

import java.io.Serializable;

/**
 * 开机画面
 */
public class HomePage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String picURL;
	private String homePageVersion;

	public String getPicURL() {
		return picURL;
	}

	public String getHomePageVersion() {
		return homePageVersion;
	}
}
