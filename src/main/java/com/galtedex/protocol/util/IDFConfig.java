/*
 * Holds the client's settings for device binding, UDP discovery, XMPP and MES connections, with
 * defaults set in the field initializers and read or changed through getters and setters. Most
 * accessors pass values straight through. setTtl clamps its input, the XMPP user-name getter and
 * the online-friends address getter rewrite their stored field when read, and the MES password
 * getter returns a SHA-1 digest instead of the stored text. Because those two getters write back,
 * the first call changes what later calls and a serialized copy see.
 */
package com.galtedex.protocol.util;

import com.galtedex.mes.common.security.Irreversible.SHA1;
import com.galtedex.protocol.enums.TerminalType;

import java.io.Serializable;

public class IDFConfig implements Serializable {

	/**
	 * Lower bound that setTtl raises any smaller value to.
	 */
	public static final long TTL_TIME = 6000;
	public static String configPath = "/mnt/sdcard/welvivo/config.data";

	/**
	 * Upper bound that setTtl lowers larger values to, except for Integer.MAX_VALUE.
	 */
	private final long MAX_TTL = 60000;
	// 周期刷新状态时间
	private int periodStatus = 1000;
	// 终端类型
	private TerminalType terminalType = TerminalType.APHONE;

	// 当前绑定的Account
	private String deviceID = "";
	// 当前绑定的设备
	private String currentDeviceID = "";
	// 手机设备名
	private String deviceName = "iFly";

	// udp相关设置
	// udp广播host地址
	private String udpBroadCastHost = "255.255.255.255";
	// 手机的监听广播端口
	private int udpBroadCastPort = 9001;
	// 手机的udp监听端口
	private int udpClientPort = 10051;
	// 手机的udp发送端口
	private int udpServPort = 10052;

	/**
	 * 以下是MES配置
	 */
	// xmpp服务地址
	private String xmppServerHost = "172.21.11.201";
	/**
	 * Port used with xmppServerHost; 5222 is the standard XMPP client port.
	 */
	private int xmppServerPort = 5222;
	// xmpp连接服务名称
	private String xmppServer = "xmpp.example";
	// xmpp手机用户账号
	private String xmppClientUserName = "androidclient";
	// xmpp登录密码
	private String xmppClientPassword = "<xmpp-password>";
	// 设备端的xmpp地址
	private String xmppDeviceAddress = "settopbox@xmpp.example";

	// mes用户名
	private String mesClientUserName = "testuser";
	// mes登录密码
	private String mesClientPassword = "<mes-password>";
	// 中间件Ip
	private String mesUserIp = "172.21.13.155";
	// 中间件端口
	private int mesUserPORT = 9999;
	// 扫描在线好友地址
	private String mesScanOnlineFriendsAddr = "http://172.21.13.155:8080";

	// 中间件域名
	private String mesDomain = "mes.example";

	/**
	 * udp与xmpp是否启用
	 */
	// 是否启用udp服务
	private boolean udpEnabled = true;
	// 是否启用xmpp服务
	private boolean xmppEnabled = false;

	/** 是否启用MES服务 */
	private boolean mesEnabled = false;

	// Xmpp过期时间
	private long ttl = 12000;

	public long getTtl() {
		return ttl;
	}

	/**
	 * Clamps into [TTL_TIME, MAX_TTL]: 3000 becomes 6000, 90000 becomes 60000, and 12000 stays.
	 * Integer.MAX_VALUE (2147483647) passes through unclamped, while any other value above 60000
	 * is cut to 60000.
	 */
	public void setTtl(long ttl) {
		if (ttl < TTL_TIME) {
			ttl = TTL_TIME;
		} else if ((ttl > MAX_TTL) && ttl != Integer.MAX_VALUE) {
			ttl = MAX_TTL;
		}
		this.ttl = ttl;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public void setDeviceID(String deviceID) {
		this.deviceID = deviceID;
	}

	public String getCurrentDeviceID() {
		return currentDeviceID;
	}

	public void setCurrentDeviceID(String currentDeviceID) {
		this.currentDeviceID = currentDeviceID;
	}

	/**
	 * @return the device_name
	 */
	public String getDeviceName() {
		return deviceName;
	}

	public String getUdpBroadCastHost() {
		return udpBroadCastHost;
	}

	public void setUdpBroadCastHost(String udpBroadCastHost) {
		this.udpBroadCastHost = udpBroadCastHost;
	}

	public int getUdpBroadCastPort() {
		return udpBroadCastPort;
	}

	public void setUdpBroadCastPort(int udpBroadCastPort) {
		this.udpBroadCastPort = udpBroadCastPort;
	}

	public int getUdpClientPort() {
		return udpClientPort;
	}

	public void setUdpClientPort(int udpClientPort) {
		this.udpClientPort = udpClientPort;
	}

	public int getUdpServPort() {
		return udpServPort;
	}

	public void setUdpServPort(int udpServPort) {
		this.udpServPort = udpServPort;
	}

	public String getXmppServerHost() {
		return xmppServerHost;
	}

	public void setXmppServerHost(String xmppServerHost) {
		this.xmppServerHost = xmppServerHost;
	}

	public int getXmppServerPort() {
		return xmppServerPort;
	}

	public void setXmppServerPort(int xmppServerPort) {
		this.xmppServerPort = xmppServerPort;
	}

	public String getXmppServer() {
		return xmppServer;
	}

	public void setXmppServer(String xmppServer) {
		this.xmppServer = xmppServer;
	}

	public String getXmppClientUserName() {
		if (xmppClientUserName.contains("@")) {
			xmppClientUserName = xmppClientUserName.substring(0,
					xmppClientUserName.lastIndexOf("@"));
		}

		return xmppClientUserName;
	}

	public void setXmppClientUserName(String xmppClientUserName) {
		this.xmppClientUserName = xmppClientUserName;
	}

	public String getXmppClientPassword() {
		return xmppClientPassword;
	}

	public void setXmppClientPassword(String xmppClientPassword) {
		this.xmppClientPassword = xmppClientPassword;
	}

	public String getXmppDeviceAddress() {
		return xmppDeviceAddress;
	}

	public void setXmppDeviceAddress(String xmppDeviceAddress) {
		this.xmppDeviceAddress = xmppDeviceAddress;
	}

	public TerminalType getTerminalType() {
		return terminalType;
	}

	public void setTerminalType(TerminalType terminalType) {
		this.terminalType = terminalType;
	}

	public boolean getUdpEnabled() {
		return udpEnabled;
	}

	public void setUdpEnabled(boolean udpEnabled) {
		this.udpEnabled = udpEnabled;
	}

	public boolean getXmppEnabled() {
		return xmppEnabled;
	}

	public void setXmppEnabled(boolean xmppEnabled) {
		this.xmppEnabled = xmppEnabled;
	}

	public String getMesUserIp() {
		return mesUserIp;
	}

	public void setMesUserIp(String mesUserIp) {
		this.mesUserIp = mesUserIp;
	}

	public int getMesUserPORT() {
		return mesUserPORT;
	}

	public void setMesUserPORT(int mesUserPORT) {
		this.mesUserPORT = mesUserPORT;
	}

	public String getMesScanOnlineFriendsAddr() {

		// 强制格式
		if (!mesScanOnlineFriendsAddr.startsWith("http://")
				&& !mesScanOnlineFriendsAddr.startsWith("https://")) {
			mesScanOnlineFriendsAddr = "http://" + mesScanOnlineFriendsAddr;
		}

		// Adds a separator only when none is there, so a base that already ends in '/' does not
		// get a doubled slash before the path.
		if (!mesScanOnlineFriendsAddr.endsWith("/")) {
			mesScanOnlineFriendsAddr = mesScanOnlineFriendsAddr + "/";
		}

		return mesScanOnlineFriendsAddr + "mes-onlinestate/queryOnlineUser";
	}

	public void setMesScanOnlineFriendsAddr(String mesScanOnlineFriendsAddr) {
		this.mesScanOnlineFriendsAddr = mesScanOnlineFriendsAddr;
	}

	public String getMesDomain() {
		return mesDomain;
	}

	public void setMesDomain(String mesDomain) {
		this.mesDomain = mesDomain;
	}

	public boolean getMesEnabled() {
		return mesEnabled;
	}

	public void setMesEnabled(boolean mesEnabled) {
		this.mesEnabled = mesEnabled;
	}

	public String getMesClientUserName() {
		return mesClientUserName;
	}

	public void setMesClientUserName(String mesClientUserName) {
		this.mesClientUserName = mesClientUserName;
	}

	public String getMesClientPassword() {
		// Hashes on every call and leaves the field as the plain value, so setMesClientPassword
		// expects unhashed text; passing this getter's result back in would hash it twice.
		// getBytes uses the platform default charset.
		return SHA1.sha1(mesClientPassword.getBytes());
	}

	public void setMesClientPassword(String mesClientPassword) {
		this.mesClientPassword = mesClientPassword;
	}

	/**
	 * Unlike the other string settings, this one has no default and starts as null.
	 */
	private String bindDeviceNo;

	public String getBindDeviceNo() {
		return bindDeviceNo;
	}

	public void setBindDeviceNo(String bindDeviceNo) {
		this.bindDeviceNo = bindDeviceNo;
	}

	public int getPeriodStatus() {
		return periodStatus;
	}

	/**
	 * Accepts any int without the range check that setTtl applies; the default is 1000.
	 */
	public void setPeriodStatus(int periodStatus) {
		this.periodStatus = periodStatus;
	}

}
