/*
 * Callbacks that bracket a search: one start, one call per device found, then one end.
 */
package com.galtedex.protocol.core;

/**
 * 设备搜索的监听
 */
public interface OnDeviceSearchListener {

	void onSearchStart();

	/** 搜索到一台设备 */
	void onDeviceOnline(IDFDevice remote);

	void onSearchEnd();
}
