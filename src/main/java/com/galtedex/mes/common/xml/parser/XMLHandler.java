/*
 * Shared SAX handler part that records the msg id on the bound parser and resets elementTag at
 * each end tag.
 */
package com.galtedex.mes.common.xml.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX 处理的共同部分: 读 msg 的 id 属性; elementTag 为当前正在读文字的节点名, 节点结束时清空
 */
public class XMLHandler extends DefaultHandler {
	protected String elementTag;
	private XMLParser parser;

	public XMLHandler(XMLParser parser) {
		this.parser = parser;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		if (qName.equalsIgnoreCase("msg")) {
			// The name check ignores case, so "MSG" also sets the id; an absent id attribute gives
			// null.
			parser.setId(attributes.getValue("id"));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Subclasses that override endElement should call this so elementTag is still cleared.
		elementTag = null;
	}
}
