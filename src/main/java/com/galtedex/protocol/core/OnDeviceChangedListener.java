/*
 * Single callback that receives a device whose state changed; Stack registers it with
 * DeviceListManager.
 */
package com.galtedex.protocol.core;

/**
 * 设备状态改变的监听
 */
public interface OnDeviceChangedListener {

	void onDeviceChanged(IDFDevice remote);
}
