/*
 * Base for parsed messages. It holds the id and body, and parse runs a SAX parser over the string
 * with a subclass's handler, which writes results back through the setters.
 */
package com.galtedex.mes.common.xml.parser;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * 内部、外部协议报文解析的共同部分: 消息ID(msg 的 id 属性)与消息体
 */
public abstract class XMLParser {
	private String id;
	private String body;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	protected void parse(String xml, XMLHandler handler) {
		try {
			// A new factory per call keeps no parser state between messages.
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// External general and parameter entities are switched off, so entity content is not
			// loaded from outside the message text.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			// Every failure, including an unsupported feature or a handler error, becomes this
			// unchecked exception carrying the whole message text.
			throw new XMLParserException("XML解析失败: " + xml, e);
		}
	}
}
