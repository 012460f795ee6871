/*
 * Integer order id plus a price in fen, so a price of 1500 is 15.00 yuan.
 */
package com.galtedex.transport.dto.auth;

import java.io.Serializable;

/**
 * 鉴权信息: 订购号与价格(分)
 */
public class AuthInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private int subID;
	private int price;

	public int getSubID() {
		return subID;
	}

	public void setSubID(int subID) {
		this.subID = subID;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
