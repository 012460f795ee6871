/*
 * Record of one sent message awaiting receiveResp: send time in milliseconds, send count and XML
 * text, all filled through setters.
 */
package com.galtedex.mes.androidsdk.entity;

/**
 * 已发送、等待服务器确认(receiveResp)的消息
 */
public class SendedMsgInfo {
	private long sendTime;// 发送时间
	private int numberOfTime;// 发送次数
	private String xml;// 报文

	public void setSendTime(long sendTime) {
		this.sendTime = sendTime;
	}

	public void setNumberOfTime(int numberOfTime) {
		this.numberOfTime = numberOfTime;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}
}
