/*
 * Serializes one message as an XML string: a declaration naming UTF-8, a msg root with an escaped
 * id attribute, a head of nine escaped child elements, and a body. buildXML calls four private
 * helpers in a fixed order, each appending to the shared sb buffer, then returns the buffer's
 * text. Every value passes through escapeXml first, so markup characters in the data come out as
 * entity references.
 */
package com.galtedex.mes.common.xml.builder.external;

public class ExternalXMLBuilder {
	/**
	 * Holds the message while it is being built and is null between calls; only
	 * buildRootElementBegin creates it, so the other helpers rely on that helper running first.
	 */
	private StringBuffer sb = null;
	
	public ExternalXMLBuilder() {}
	
	public String buildXML(String id, String code, String to, String isResult,
			String category, String version, String ts, String port,
			String BType, String digest, String body) {
		// 构造root的起始标签
		buildRootElementBegin(id);
		// 构造head
		buildHeadElement(code, to, isResult, category, version, ts, port, BType, digest);
		// 构造body
		buildBodyElement(body);
		// 构造root的终止标签
		buildRootElementEnd();
		String xml = sb.toString();
		// The text is copied out before the buffer is emptied and released; the next buildXML call
		// starts a fresh buffer in buildRootElementBegin, so an instance can build messages one
		// after another.
		sb.delete(0, sb.length());
		sb = null;
		return xml;
	}
	
	private void buildRootElementBegin(String id) {
		sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<");
		sb.append("msg");
		sb.append(" ");
		sb.append("id");
		sb.append("=");
		sb.append("\"");
		sb.append(escapeXml(id));
		sb.append("\"");
		sb.append(">");
	}
	
	private void buildHeadElement(String code, String to, String isResult,
			String category, String version, String ts, String port,
			String BType, String digest) {
		sb.append("<");
		sb.append("head");
		sb.append(">");
		
		sb.append("<");
		sb.append("code");
		sb.append(">");
		// escapeXml returns null for a null value, and StringBuffer.append of a null String writes
		// the four letters null into the element.
		sb.append(escapeXml(code));
		sb.append("<");
		sb.append("/");
		sb.append("code");
		sb.append(">");
		
		sb.append("<");
		sb.append("to");
		sb.append(">");
		sb.append(escapeXml(to));
		sb.append("<");
		sb.append("/");
		sb.append("to");
		sb.append(">");

		sb.append("<");
		sb.append("isResult");
		sb.append(">");
		sb.append(escapeXml(isResult));
		sb.append("<");
		sb.append("/");
		sb.append("isResult");
		sb.append(">");

		sb.append("<");
		sb.append("category");
		sb.append(">");
		sb.append(escapeXml(category));
		sb.append("<");
		sb.append("/");
		sb.append("category");
		sb.append(">");

		sb.append("<");
		sb.append("version");
		sb.append(">");
		sb.append(escapeXml(version));
		sb.append("<");
		sb.append("/");
		sb.append("version");
		sb.append(">");

		sb.append("<");
		sb.append("ts");
		sb.append(">");
		sb.append(escapeXml(ts));
		sb.append("<");
		sb.append("/");
		sb.append("ts");
		sb.append(">");
		
		sb.append("<");
		sb.append("port");
		sb.append(">");
		sb.append(escapeXml(port));
		sb.append("<");
		sb.append("/");
		sb.append("port");
		sb.append(">");
		
		// digest is written before BType, which is not the parameter order; ExternalXMLHandler
		// matches by element name, so the order does not affect it.
		sb.append("<");
		sb.append("digest");
		sb.append(">");
		sb.append(escapeXml(digest));
		sb.append("<");
		sb.append("/");
		sb.append("digest");
		sb.append(">");
		
		sb.append("<");
		sb.append("BType");
		sb.append(">");
		sb.append(escapeXml(BType));
		sb.append("<");
		sb.append("/");
		sb.append("BType");
		sb.append(">");
		
		sb.append("<");
		sb.append("/");
		sb.append("head");
		sb.append(">");
	}
	
	private void buildBodyElement(String body) {
		sb.append("<");
		sb.append("body");
		// 无body内容时生成自闭合标签
		if(body == null)
			sb.append(("/"));
		sb.append(">");
		if(body != null) {
			sb.append(escapeXml(body));
			sb.append("<");
			sb.append("/");
			sb.append("body");
			sb.append(">");
		}
	}
	
	/**
	 * Escapes the five XML special characters so text and double-quoted attributes stay
	 * well-formed. Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeXml(String value) {
		if(value == null)
			return null;
		// The capacity is only the input length; each escaped character adds up to five more, and
		// StringBuilder grows as needed.
		StringBuilder out = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch(c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
	
	private void buildRootElementEnd() {
		sb.append("<");
		sb.append("/");
		sb.append("msg");
		sb.append(">");
	}
}
