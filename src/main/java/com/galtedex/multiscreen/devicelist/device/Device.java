/*
 * Plain value holder for listed devices. The five-argument constructor leaves wifi and galtedex
 * false, and port stays null until setPort is called. Only port, dlna and galtedex can change
 * after construction, and toString prints every field.
 */
package com.galtedex.multiscreen.devicelist.device;

/**
 * 设备列表中显示的一台设备：名称、IP、MAC，以及它是经哪种方式发现的(mDNS、DLNA、Wi-Fi、IDF协议)。
 * DLNA设备的port保存其描述文件的完整location。
 */
public class Device {

	private String name;
	private String ip;
	private String mac;
	/**
	 * Set by neither constructor; it is null until setPort is called.
	 */
	private String port;
	private boolean mdns;
	private boolean dlna;
	private boolean wifi;
	private boolean galtedex;

	public Device(String name, String ip, String mac, boolean mdns, boolean dlna) {
		this(name, ip, mac, mdns, dlna, false, false);
	}

	public Device(String name, String ip, String mac, boolean mdns, boolean dlna, boolean wifi, boolean galtedex) {
		this.name = name;
		this.ip = ip;
		this.mac = mac;
		this.mdns = mdns;
		this.dlna = dlna;
		this.wifi = wifi;
		this.galtedex = galtedex;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setDlna(boolean dlna) {
		this.dlna = dlna;
	}

	public boolean isGaltedex() {
		return galtedex;
	}

	public void setGaltedex(boolean galtedex) {
		this.galtedex = galtedex;
	}

	@Override
	public String toString() {
		return "Device [name=" + name + ", ip=" + ip + ", mac=" + mac + ", port=" + port + ", mdns=" + mdns + ", dlna=" + dlna
				+ ", wifi=" + wifi + ", galtedex=" + galtedex + "]";
	}
}
