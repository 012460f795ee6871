/*
 * Result of parsing an internal-protocol message. parseXML runs the shared SAX parse with an
 * InternalXMLHandler bound to this object, which fills the header values through the setters.
 * These parsed objects are what the receive MessageQueue carries to registered listeners. All
 * values are kept as strings.
 */
package com.galtedex.mes.common.xml.parser.internal;

import com.galtedex.mes.common.xml.parser.XMLParser;

/**
 * 内部协议报文的解析结果
 */
public class InternalXMLParser extends XMLParser {
	private String from;
	private String to;
	private String type;
	private String category;
	private String bType;
	private String isResult;
	private String ip;
	private String port;
	/**
	 * Held as a string, not a number or date.
	 */
	private String receiveTime;

	public void parseXML(String xml) {
		// Throws XMLParserException if the text is not well-formed XML.
		parse(xml, new InternalXMLHandler(this));
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getbType() {
		return bType;
	}

	public void setbType(String bType) {
		this.bType = bType;
	}

	public void setIsResult(String isResult) {
		this.isResult = isResult;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
}
