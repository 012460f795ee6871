/*
 * Callbacks that the Wi-Fi device list uses to hand a chosen hotspot to the screen that asks for
 * its password and then follows the connection.
 */
package com.galtedex.multiscreen.devicelist;

import android.view.View;

import com.galtedex.multiscreen.devicelist.wifidevice.WifiDevice;
import com.galtedex.multiscreen.util.WifiUtil;

/**
 * 连接设备热点的界面：需要密码时弹出密码框，加入网络后开始等待连接结果。
 */
public interface WifiConnectListener {

	void showPasswordDialog(WifiUtil mWifiUtil, WifiDevice mWifiDevice, View v, int type);

	void doingAfterConnectWifi(WifiDevice device);
}
