/*
 * Base result plus one HomePage in data, which is null when the response has none.
 */
package com.galtedex.transport.dto;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 开机画面结果
 */
public class HomePageJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private HomePage data;

	public HomePage getData() {
		return data;
	}
}
