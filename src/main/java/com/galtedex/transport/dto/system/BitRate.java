/*
 * Serializable bean for one bit rate option: the rate as a string, a display name and a numeric
 * type code.
 */
package com.galtedex.transport.dto.system;

import java.io.Serializable;

/**
 * 码率
 */
public class BitRate implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The rate is a string, so a caller that needs a number must parse it and handle text that is
	 * not numeric.
	 */
	private String bitRate;
	private String bitRateName;
	private int bitRateType;

	public String getBitRate() {
		return bitRate;
	}

	public void setBitRate(String bitRate) {
		this.bitRate = bitRate;
	}

	public String getBitRateName() {
		return bitRateName;
	}

	public void setBitRateName(String bitRateName) {
		this.bitRateName = bitRateName;
	}

	public int getBitRateType() {
		return bitRateType;
	}

	public void setBitRateType(int bitRateType) {
		this.bitRateType = bitRateType;
	}
}
