/*
 * Keeps bType in a map under key BType for the inherited six-argument buildXML; the map is cleared
 * and set to null afterwards, leaving the instance single-use.
 */
package com.galtedex.mes.common.xml.builder.internal;

import java.util.HashMap;
import java.util.Map;

public class ChatRestXMLBuilder extends InternalXMLBuilder {
	private Map<String, String> map = new HashMap<String, String>();
	public ChatRestXMLBuilder(String bType) {
		map.put("BType", bType);
	}
	@Override
	public String buildXML(String id, String from, String to, String type,
			String body) {
		String xml = buildXML(id, from, to, type, body, map);
		map.clear();
		map = null;		
		return xml;
	}

}
