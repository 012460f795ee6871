/*
 * Holder of one offline message whose six values are all strings set in the constructor; only
 * sender and body have getters.
 */
package com.galtedex.mes.bean;

/**
 * 一条离线消息, 离线消息查询应答中 offlineMsg 数组的元素
 */
public class OffLineMessage {
	private String id;
	private String type;
	private String from;
	private String to;
	private String body;
	private String sendTime;

	public OffLineMessage(String id, String type, String from, String to, String body, String sendTime) {
		this.id = id;
		this.type = type;
		this.from = from;
		this.to = to;
		this.body = body;
		this.sendTime = sendTime;
	}

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}
}
