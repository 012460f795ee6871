/*
 * Response bean with one dateTime string, returned unparsed by its getter.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 系统时间结果
 */
public class SystemTimeJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private String dateTime;

	public String getDateTime() {
		return dateTime;
	}
}
