/*
 * Holds one device's MAC address string, with no setter and without Serializable.
 */
package com.galtedex.transport.dto;

/**
 * DRM服务器上绑定到用户的一台设备
 */
public class DeviceListEntity {

	private String pchMACAddr;

	public String getPchMACAddr() {
		return pchMACAddr;
	}
}
