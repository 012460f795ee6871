/*
 * Response bean holding the list of BitRate options, readable only through its getter.
 */
package com.galtedex.transport.dto.system;

import com.galtedex.transport.dto.BaseJsonBean;

import java.util.List;

/**
 * 码率结果
 */
public class BitRatesJson extends BaseJsonBean {
	private static final long serialVersionUID = 1L;

	private List<BitRate> bitRates;

	public List<BitRate> getBitRates() {
		return bitRates;
	}
}
