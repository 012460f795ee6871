/*
 * Stamps each mDNS device with its creation time and a fixed TTL taken from MdnsUtil, and lazily
 * gives it one InputAdapter.
 */
package com.galtedex.multiscreen.devicelist.mdnsdevice;

import com.galtedex.easycontrol.inputcontrol.InputAdapter;
import com.galtedex.multiscreen.devicelist.device.Device;

/**
 * 经mDNS发现的设备。记录创建时间，DeviceManager在其存在超过mTTL(毫秒)而未被再次发现时将其移除。
 */
public class MdnsDevice extends Device {

	/**
	 * Fixed at construction, so the device's age is always measured from when this object was
	 * built.
	 */
	private final long mCreatedTime = System.currentTimeMillis();
	private final long mTTL = MdnsUtil.TTL_DEVICE;
	private InputAdapter mAdapter;

	public MdnsDevice(String name, String ip, String mac) {
		super(name, ip, mac, true, false);
	}

	public long getmCreatedTime() {
		return mCreatedTime;
	}

	public long getmTTL() {
		return mTTL;
	}

	/** 向本设备发送按键、鼠标、触摸和传感器输入 */
	public synchronized InputAdapter adapter() {
		if (mAdapter == null) {
			mAdapter = new InputAdapter();
		}
		return mAdapter;
	}
}
