/*
 * Login reply data layered on ReturnInfo: heartbeat time, offline messages and login records, each
 * held as a plain String with no parsing or checks.
 */
package com.galtedex.mes.common.xml;

public class LoginReturnInfo extends ReturnInfo {
	private String heartbeatTime;// 心跳时间
	private String offlineMsg;// 离线消息
	private String records;// 登录记录相关信息

	public String getHeartbeatTime() {
		return heartbeatTime;
	}

	public void setHeartbeatTime(String heartbeatTime) {
		this.heartbeatTime = heartbeatTime;
	}

	public String getOfflineMsg() {
		return offlineMsg;
	}

	public void setOfflineMsg(String offlineMsg) {
		this.offlineMsg = offlineMsg;
	}

	public String getRecords() {
		return records;
	}

	public void setRecords(String records) {
		this.records = records;
	}
}
