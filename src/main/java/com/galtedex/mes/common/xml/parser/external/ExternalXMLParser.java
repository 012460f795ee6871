/*
 * Result of parsing an external-protocol message. parseXML runs the shared SAX parse with an
 * ExternalXMLHandler bound to this object, and the handler fills the header values through the
 * setters. Every header value stays a string, with no conversion or range checking here. The id
 * and body come from the XMLParser base.
 */
package com.galtedex.mes.common.xml.parser.external;

import com.galtedex.mes.common.xml.parser.XMLParser;

/**
 * 外部协议报文的解析结果: 消息头是 head 节点下的子节点
 */
public class ExternalXMLParser extends XMLParser {
	private String code;
	private String to;
	private String isResult;
	private String category;
	private String version;
	private String ts;
	private String port;
	private String digest;
	/**
	 * Spelled with a capital B; its accessors are getBType and setBType.
	 */
	private String BType;

	public void parseXML(String xml) {
		// Throws XMLParserException if the text is not well-formed XML.
		parse(xml, new ExternalXMLHandler(this));
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getIsResult() {
		return isResult;
	}

	public void setIsResult(String isResult) {
		this.isResult = isResult;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getBType() {
		return BType;
	}

	public void setBType(String bType) {
		this.BType = bType;
	}
}
