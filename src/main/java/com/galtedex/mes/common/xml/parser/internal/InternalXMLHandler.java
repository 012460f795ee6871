/*
 * SAX callbacks that fill an InternalXMLParser: the msg element's attributes become its header
 * properties, and the text of the body element is gathered into its body. Element names are
 * matched without case against either the qualified or the local name.
 */
package com.galtedex.mes.common.xml.parser.internal;

import com.galtedex.mes.common.xml.parser.XMLHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class InternalXMLHandler extends XMLHandler {
	private InternalXMLParser parser;
	
	/**
	 * 
	 * @param parser 此参数将用于存储被解析的内部协议消息
	 */
	public InternalXMLHandler(InternalXMLParser parser) {
		super(parser);
		this.parser = parser;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		//msg节点处理
		if(qName.equalsIgnoreCase("msg") || localName.equalsIgnoreCase("msg")) {
			// Attributes.getValue returns null for a missing attribute, so an absent one sets its
			// property to null.
			parser.setFrom(attributes.getValue("from"));
			parser.setTo(attributes.getValue("to"));
			parser.setType(attributes.getValue("type"));
			parser.setCategory(attributes.getValue("category"));
			parser.setbType(attributes.getValue("BType"));
			parser.setIsResult(attributes.getValue("isResult"));
			parser.setIp(attributes.getValue("ip"));
			parser.setPort(attributes.getValue("port"));
			parser.setReceiveTime(attributes.getValue("receiveTime"));
		}else if(qName.equalsIgnoreCase("body")||localName.equalsIgnoreCase("body")) {
			elementTag = "body";
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Body text may come in several chunks, so each chunk is appended to the body stored so
		// far.
		if(elementTag != null && "body".equalsIgnoreCase(elementTag)) {
			String value = parser.getBody();
			StringBuffer sb = new StringBuffer();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setBody(sb.toString());
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// Releases the parser after the last SAX event; its stored values stay in place.
		parser = null;
	}
}
