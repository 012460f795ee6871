/*
 * Receipt builder that adds a respId attribute to every message it builds through the
 * five-argument form.
 */
package com.galtedex.mes.common.xml.builder.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到确认(receiveResp): 报文的 id 是被确认消息的ID, 本确认自己的ID写在 respId 属性
 */
public class ReceiveRespXMLBuilder extends InternalXMLBuilder {
	private Map<String, String> map = new HashMap<String, String>();

	public ReceiveRespXMLBuilder(String respId) {
		map.put("respId", respId);
	}

	@Override
	public String buildXML(String id, String from, String to, String type, String body) {
		// A null respId is simply left out, because appendAttribute skips null values.
		return buildXML(id, from, to, type, body, map);
	}
}
