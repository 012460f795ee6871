/*
 * SAX callbacks that copy the text of an external message's head elements and body into an
 * ExternalXMLParser. startElement maps a recognized element name, compared without case, to a
 * fixed spelling in the inherited elementTag field, and characters appends each text chunk to the
 * matching parser property. The ten names match the head and body elements ExternalXMLBuilder
 * writes, and the SAX parser has already unescaped the text, so &lt; is stored as <.
 */
package com.galtedex.mes.common.xml.parser.external;

import com.galtedex.mes.common.xml.parser.XMLHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class ExternalXMLHandler extends XMLHandler {
	/**
	 * The same object handed to the base class, kept with its concrete type so its per-field
	 * getters and setters can be called.
	 */
	private ExternalXMLParser parser;  //引用传递

	/**
	 * 
	 * @param parser 此参数将用于存储被解析的外部协议消息
	 */
	public ExternalXMLHandler(ExternalXMLParser parser) {
		super(parser);
		this.parser = parser;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Only the ten listed names change elementTag; any other element, such as head or msg,
		// leaves the previous value in place. The fixed spelling lets characters compare against
		// one form.
		if(qName.equalsIgnoreCase("code"))
			elementTag = "code";
		else if(qName.equalsIgnoreCase("to"))
			elementTag = "to";
		else if(qName.equalsIgnoreCase("isResult"))
			elementTag = "isResult";
		else if(qName.equalsIgnoreCase("category"))
			elementTag = "category";
		else if(qName.equalsIgnoreCase("version"))
			elementTag = "version";
		else if(qName.equalsIgnoreCase("ts"))
			elementTag = "ts";
		else if(qName.equalsIgnoreCase("port"))
			elementTag = "port";
		else if(qName.equalsIgnoreCase("digest"))
			elementTag = "digest";
		else if(qName.equalsIgnoreCase("body"))
			elementTag = "body";
		else if(qName.equalsIgnoreCase("BType"))
			elementTag = "BType";
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one element's text over several characters calls, so each branch reads the
		// value stored so far and appends the new chunk. Example: chunks 12 and 34 inside code
		// leave getCode() as 1234.
		StringBuffer sb = new StringBuffer();
		if(elementTag != null && "code".equalsIgnoreCase(elementTag)) {
			String value = parser.getCode();
			// If the property is still null, only the new chunk is stored.
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setCode(sb.toString());
		} else if(elementTag != null && "to".equalsIgnoreCase(elementTag)) {
			String value = parser.getTo();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setTo(sb.toString());
		} else if(elementTag != null && "isResult".equalsIgnoreCase(elementTag)) {
			String value = parser.getIsResult();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setIsResult(sb.toString());
		} else if(elementTag != null && "category".equalsIgnoreCase(elementTag)) {
			String value = parser.getCategory();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setCategory(sb.toString());
		} else if(elementTag != null && "version".equalsIgnoreCase(elementTag)) {
			String value = parser.getVersion();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setVersion(sb.toString());
		} else if(elementTag != null && "ts".equalsIgnoreCase(elementTag)) {
			String value = parser.getTs();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setTs(sb.toString());
		} else if(elementTag != null && "port".equalsIgnoreCase(elementTag)) {
			String value = parser.getPort();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setPort(sb.toString());
		} else if(elementTag != null && "digest".equalsIgnoreCase(elementTag)) {
			String value = parser.getDigest();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setDigest(sb.toString());
		} else if(elementTag != null && "body".equalsIgnoreCase(elementTag)) {
			String value = parser.getBody();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setBody(sb.toString());
		} else if(elementTag != null && "BType".equalsIgnoreCase(elementTag)) {
			String value = parser.getBType();
			if(value != null)
				sb.append(value);
			sb.append(new String(ch, start, length));
			parser.setBType(sb.toString());
		}
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
		// SAX sends no events after endDocument, so dropping the reference ends only this
		// handler's link; the parser keeps its filled fields.
		parser = null;
	}

}
