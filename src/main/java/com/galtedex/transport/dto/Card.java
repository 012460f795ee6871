/*
 * Serializable holder for one smart card's device number, with a getter and setter.
 */
package com.galtedex.transport.dto;

import java.io.Serializable;

/**
 * 智能卡: 设备号(卡号)
 */
public class Card implements Serializable {
	private static final long serialVersionUID = 1L;

	private String deviceno;

	public String getDeviceno() {
		return deviceno;
	}

	public void setDeviceno(String deviceno) {
		this.deviceno = deviceno;
	}
}
