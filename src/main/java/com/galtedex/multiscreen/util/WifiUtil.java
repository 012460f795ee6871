/*
 * Thin layer over WifiManager and ConnectivityManager. Instance methods work through the
 * WifiManager taken from the application context, while the static helpers need no instance and
 * convert signal strength, SSID text and connection state. Network setup runs from CreateWifiInfo,
 * which builds a configuration for one of the three TYPE_ values, to addNetwork, which registers
 * and enables it; getWifiConfigurationBySsid finds one already saved.
 */
package com.galtedex.multiscreen.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * WLAN操作：开关、扫描、当前连接信息、添加网络配置
 */
public class WifiUtil {
	/** CreateWifiInfo的加密类型，与WifiConnectUtil的CAPABILITIES_*相同 */
	public static final int TYPE_OPEN = 1;
	public static final int TYPE_WEP = 2;
	public static final int TYPE_WPA = 3;

	private final WifiManager mWifiManager;

	public WifiUtil(Context context) {
		// Application context, so holding the manager does not keep an Activity alive.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * 是否已连上WLAN
	 */
	public static boolean isWifiConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or a missing Wi-Fi network entry both give false.
		NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * 信号强度(dBm)换算为1~4级
	 */
	public static int level(int rssi) {
		// Example: -70 dBm gives 40/12 = 3; -100 gives 0 and is raised to 1; -50 gives 5 and is
		// capped at 4.
		int level = (rssi + 110) / 12;
		return Math.max(1, Math.min(4, level));
	}

	/**
	 * 当前连接的SSID，去掉两端的引号；wifiInfo为null时返回""
	 */
	public static String getWifiInfoSSID(WifiInfo wifiInfo) {
		String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
		if (ssid == null) {
			return "";
		}
		// The platform wraps text SSIDs in double quotes; the length check leaves a lone quote
		// character as it is.
		if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/**
	 * WifiInfo/DhcpInfo中的int地址(低字节在前)转成"a.b.c.d"
	 */
	public String long2ip(long ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}

	public WifiManager getmWifiManager() {
		return mWifiManager;
	}

	public WifiInfo getmWifiInfo() {
		// A fresh query on each call; getBSSID goes through it too.
		return mWifiManager.getConnectionInfo();
	}

	/**
	 * 当前连接的BSSID，未连接时返回""
	 */
	public String getBSSID() {
		WifiInfo info = getmWifiInfo();
		return info == null || info.getBSSID() == null ? "" : info.getBSSID();
	}

	public void openWifi() {
		if (!mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(true);
		}
	}

	public void startScan() {
		// Only requests a scan; results arrive later through getScanResults.
		mWifiManager.startScan();
	}

	/**
	 * 最近一次扫描的结果
	 */
	public List<ScanResult> getmWifiList() {
		return mWifiManager.getScanResults();
	}

	public List<ScanResult> getWifiList() {
		return getmWifiList();
	}

	/**
	 * 已保存的网络中SSID为ssid的配置，没有时返回null
	 */
	public WifiConfiguration getWifiConfigurationBySsid(String ssid) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Saved SSIDs are normally quoted, so both the quoted and the bare form of ssid
				// are tried; the first match wins.
				if (config.SSID != null && (config.SSID.equals("\"" + ssid + "\"") || config.SSID.equals(ssid))) {
					return config;
				}
			}
		}
		return null;
	}

	/**
	 * 添加网络并连接
	 * @return 是否成功
	 */
	public boolean addNetwork(WifiConfiguration config) {
		int netId = mWifiManager.addNetwork(config);
		// -1 means the manager rejected the configuration; enableNetwork with true also disables
		// the other saved networks so this one is tried.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}

	/**
	 * 生成网络配置
	 * @param type TYPE_OPEN、TYPE_WEP或TYPE_WPA
	 */
	public WifiConfiguration CreateWifiInfo(String ssid, String password, int type) {
		WifiConfiguration config = new WifiConfiguration();
		// Quoted so the platform takes the text as an ASCII SSID rather than hex.
		config.SSID = "\"" + ssid + "\"";
		if (type == TYPE_OPEN) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else if (type == TYPE_WEP) {
			config.hiddenSSID = true;
			// A quoted key is taken as ASCII text, not hex digits.
			config.wepKeys[0] = "\"" + password + "\"";
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.wepTxKeyIndex = 0;
		} else if (type == TYPE_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		return config;
	}
}
