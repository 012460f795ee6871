/*
 * Adds one isLAN flag to the base fields; it stays false when the response omits it.
 */
package com.galtedex.transport.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 客户端是否在内网
 */
public class CheckClientIPJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private boolean isLAN;

	public boolean getIsLAN() {
		return isLAN;
	}
}
