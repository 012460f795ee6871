/*
 * Response bean holding a single Channelbrand, readable only through its getter.
 */
package com.galtedex.transport.dto.live;

import com.galtedex.transport.dto.BaseJsonBean;

/**
 * 品牌详情结果
 */
public class ChannelbrandJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private Channelbrand channelbrand;

	public Channelbrand getChannelbrand() {
		return channelbrand;
	}
}
