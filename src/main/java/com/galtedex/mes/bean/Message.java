/*
 * Holder of one received message whose seven values are all strings, set once in the constructor.
 */
package com.galtedex.mes.bean;

/**
 * 收到的一条MES消息
 */
public class Message {
	private String id;
	private String type;
	private String btype;
	private String from;
	private String to;
	private String body;
	private String receivedTime;

	public Message(String id, String type, String btype, String from, String to, String body, String receivedTime) {
		this.id = id;
		this.type = type;
		this.btype = btype;
		this.from = from;
		this.to = to;
		this.body = body;
		this.receivedTime = receivedTime;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getFrom() {
		return from;
	}

	public String getBody() {
		return body;
	}

	@Override
	public String toString() {
		// Prints all seven fields on one line for logging, with null ones shown as the text null.
		return getClass().getSimpleName() + "[id=" + id + ", type=" + type + ", BType=" + btype + ", from=" + from
				+ ", to=" + to + ", body=" + body + ", receiveTime=" + receivedTime + "]";
	}
}
