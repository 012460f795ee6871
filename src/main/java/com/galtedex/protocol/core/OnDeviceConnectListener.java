/*
 * Callbacks for a device's successful connect, failed connect and dropped connection.
 */
package com.galtedex.protocol.core;

/**
 * 设备连接的监听
 */
public interface OnDeviceConnectListener {

	void onConnected(IDFDevice remote);

	void onConnectError(IDFDevice remote);

	/** 连接断开 */
	void onConnectDrop(IDFDevice remote);
}
