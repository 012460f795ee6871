/*
 * Holds the protocol version, fixed at 1.0 with no setter.
 */
package com.galtedex.protocol.util;

/**
 * 设备协议的版本
 */
public class VersionInfo {
	private double version = 1.0;

	public double getVersion() {
		return version;
	}
}
