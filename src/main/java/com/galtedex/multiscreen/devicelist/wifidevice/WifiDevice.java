/*
 * Record of a scanned hotspot in which only ip and capabilities can change after construction.
 * name, ip and capabilities have getters, while bssid, type and level are visible only through
 * toString.
 */
package com.galtedex.multiscreen.devicelist.wifidevice;

/**
 * 扫描到的设备热点：SSID、网关IP、BSSID、设备类型(SSID倒数第5位)、信号等级(1~4)和加密方式(WPA、WEP、OPEN)。
 */
public class WifiDevice {

	private String name;
	private String ip;
	private String bssid;
	private String type;
	private int level;
	private String capabilities;

	public WifiDevice(String name, String ip, String bssid, String type, int level, String capabilities) {
		this.name = name;
		this.ip = ip;
		this.bssid = bssid;
		this.type = type;
		this.level = level;
		this.capabilities = capabilities;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * Unlike name, the address can be replaced after the scan result is built.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	@Override
	public String toString() {
		return "WifiDevice [name=" + name + ", ip=" + ip + ", bssid=" + bssid + ", type=" + type + ", level=" + level
				+ ", capabilities=" + capabilities + "]";
	}
}
