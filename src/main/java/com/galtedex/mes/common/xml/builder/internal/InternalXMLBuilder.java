/*
 * Builds one internal-protocol message as a string: the XMLContents begin tag, then the msg
 * element with its attributes, then a body element with escaped text. A subclass can override the
 * five-argument form to add fixed attributes, as ReceiveRespXMLBuilder does with respId.
 */
package com.galtedex.mes.common.xml.builder.internal;

import com.galtedex.mes.common.xml.XMLContents;

import java.util.Map;

/**
 * 内部协议报文: 消息头是 msg 节点的属性(id, from, to, type 及业务属性), 内容在 body 节点。
 * 例: &lt;msg id="1" from="a@d/ANDROID" to="mes@d" type="login"&gt;&lt;body&gt;...&lt;/body&gt;&lt;/msg&gt;
 */
public class InternalXMLBuilder {

	public String buildXML(String id, String from, String to, String type, String body) {
		return buildXML(id, from, to, type, body, null);
	}

	/**
	 * attributes 中的每一项写成 msg 的属性, 值为 null 的不写; body 为 null 时写成 &lt;body/&gt;
	 */
	public String buildXML(String id, String from, String to, String type, String body,
			Map<String, String> attributes) {
		StringBuilder sb = new StringBuilder(XMLContents.XML_BEGIN_TAG);
		sb.append(XMLContents.LESS_SIGN).append(XMLContents.MSG);
		// Attributes go out in a fixed order: id, from, to, type, then the extra map in its own
		// iteration order. A null value is skipped, so a message with no to has no to attribute.
		appendAttribute(sb, XMLContents.ID, id);
		appendAttribute(sb, XMLContents.FROM, from);
		appendAttribute(sb, XMLContents.TO, to);
		appendAttribute(sb, XMLContents.TYPE, type);
		if (attributes != null) {
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				appendAttribute(sb, entry.getKey(), entry.getValue());
			}
		}
		sb.append(XMLContents.GREATER_SIGN);
		if (body == null) {
			sb.append("<body/>");
		} else {
			// Body text is escaped, so markup inside it travels as plain text rather than as child
			// elements.
			sb.append("<body>").append(escape(body)).append("</body>");
		}
		sb.append("</msg>");
		return sb.toString();
	}

	private static void appendAttribute(StringBuilder sb, String name, String value) {
		// Skipping null here also keeps null away from escape, whose replace calls would throw on
		// it.
		if (value != null) {
			sb.append(XMLContents.BLANK).append(name).append(XMLContents.EQUAL_SIGN)
					.append(XMLContents.DOUBLE_QUOTES).append(escape(value)).append(XMLContents.DOUBLE_QUOTES);
		}
	}

	/** '&amp;' 先替换, 新实体中的 '&amp;' 不会再被替换 */
	private static String escape(String value) {
		return value.replace(XMLContents.AMP_SIGN, XMLContents.AMP_SIGN_REPLEASE)
				.replace(XMLContents.LESS_SIGN, XMLContents.LESS_SIGN_REPLASE)
				.replace(XMLContents.GREATER_SIGN, XMLContents.GREATER_SIGN_REPLASE)
				.replace(XMLContents.DOUBLE_QUOTES, "&quot;");
	}
}
