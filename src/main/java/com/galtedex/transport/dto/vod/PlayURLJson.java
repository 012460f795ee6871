/*
 * Read-only response bean that returns the playback address from getPalyURL, together with a
 * product code string and a subID string.
 */
package com.galtedex.transport.dto.vod;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 播放地址结果
 */
public class PlayURLJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private String palyURL;
	private String productCode;
	private String subID;

	public String getPalyURL() {
		return palyURL;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getSubID() {
		return subID;
	}
}
