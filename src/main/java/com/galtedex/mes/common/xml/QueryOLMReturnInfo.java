/*
 * Reply to the offline query. offlineMsg keeps the array as raw JSON text for the caller to parse,
 * next to the inherited result.
 */
package com.galtedex.mes.common.xml;

/**
 * 离线消息查询应答; offlineMsg 为离线消息(OffLineMessage)的JSON数组
 */
public class QueryOLMReturnInfo extends ReturnInfo {
	private String offlineMsg;

	public String getOfflineMsg() {
		return offlineMsg;
	}

	public void setOfflineMsg(String offlineMsg) {
		this.offlineMsg = offlineMsg;
	}
}
