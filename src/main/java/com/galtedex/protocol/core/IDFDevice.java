/*
 * Holds one remote device's identity, address, protocol and connection status, plus the adapter
 * that carries its traffic. The full constructor picks the adapter from the protocol type once.
 * Later setters never touch the adapter, so setProtocolType keeps the earlier one, and the
 * no-argument constructor leaves it null.
 */
package com.galtedex.protocol.core;

import com.galtedex.protocol.adapter.mes.MESDeviceAdapter;
import com.galtedex.protocol.adapter.udp.UDPDeviceAdapter;
import com.galtedex.protocol.adapter.xmpp.XMPPDeviceAdapter;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.enums.KeyCodeType;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.enums.TerminalType;

/**
 * State lives in the device itself. By default the status is DISCONNECTED, the protocol is UDP and
 * the key code is GALTEDEX.
 */
public class IDFDevice {

	/**
	 * remote device name
	 */
	private String deviceName;

	/**
	 * remote device ID
	 */
	private String deviceID;

	/**
	 * remote device type
	 */
	private TerminalType terminalType;

	/**
	 * remote device ip
	 */
	private String host = "";

	/**
	 * remote port
	 */
	private int port;

	/**
	 * current status
	 */
	private ConnectionStatus connectionStatus = ConnectionStatus.DISCONNECTED;

	/**
	 * protocol
	 */
	private ProtocolType protocolType = ProtocolType.MSI_UDP;

	/**
	 * 设备版本号
	 */
	private double version;

	/**
	 * Shared per protocol, because createAdapter returns each adapter class's getInstance result;
	 * DeviceListManager connects, disconnects and sends through it.
	 */
	private DeviceAdapter adapter;
	
	/**
	 * keycode type
	 */
	private KeyCodeType keyCodeType = KeyCodeType.GALTEDEX;

	public IDFDevice() {

	}

	/**
	 * protocolType must be assigned before createAdapter runs, since the adapter is chosen from
	 * it.
	 */
	public IDFDevice(double version, String deviceName, TerminalType type,
			String id, String host, ProtocolType protocolType) {
		this.version = version;
		this.deviceName = deviceName;
		this.terminalType = type;
		this.deviceID = id;
		this.host = host;
		this.protocolType = protocolType;
		this.connectionStatus = ConnectionStatus.DISCONNECTED;
		adapter = createAdapter();
	}
	
	/**
	 * 获取设备版本号
	 * 
	 * @return 版本号
	 */
	public double getVersion() {
		return version;
	}

	/**
	 * 设置设备版本号
	 * 
	 * @param version
	 *            版本号
	 */
	public void setVersion(double version) {
		this.version = version;
	}
	
	public KeyCodeType getKeyCodeType() {
		return keyCodeType;
	}

	public void setKeyCodeType(KeyCodeType keyCodeType) {
		this.keyCodeType = keyCodeType;
	}

	public DeviceAdapter getDeviceAdapter() {
		return adapter;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceID() {
		return deviceID;
	}

	public TerminalType getTerminalType() {
		return terminalType;
	}

	public String getHost() {
		return host;
	}

	public void setDeviceID(String value) {
		this.deviceID = value;
	}

	public void setTerminalType(TerminalType type) {
		this.terminalType = type;
	}

	public void setDeviceName(String value) {
		this.deviceName = value;
	}

	public void setHost(String value) {
		this.host = value;
	}

	public void setProtocolType(ProtocolType value) {
		this.protocolType = value;
	}

	public ProtocolType getProtocolType() {
		return protocolType;
	}

	public ConnectionStatus getConnectionStatus() {
		return connectionStatus;
	}

	/**
	 * 设置设备的连接状态
	 */
	public void setConnectionStatus(ConnectionStatus value) {
		// Plain assignment with no notification; DeviceListManager decides when listeners hear of
		// a change.
		this.connectionStatus = value;
	}

	/**
	 * Returns null for any protocol type other than UDP, XMPP and MES, leaving the device without
	 * an adapter; subclasses may override the choice.
	 */
	protected DeviceAdapter createAdapter() {
		DeviceAdapter instance = null;
		if (protocolType == ProtocolType.MSI_UDP) {
			instance = UDPDeviceAdapter.getInstance();
		}else if(protocolType == ProtocolType.MSI_XMPP){
			instance = XMPPDeviceAdapter.getInstance();
		} else if (protocolType == ProtocolType.MSI_MES) {
			instance = MESDeviceAdapter.getInstance();
		}
		return instance;
	}

}
