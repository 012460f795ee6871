/*
 * Puts all five constructor values into a map, which buildXML passes to the inherited six-argument
 * buildXML before clearing and nulling it; each instance serves one build.
 */
package com.galtedex.mes.common.xml.builder.internal;

import java.util.HashMap;
import java.util.Map;

public class PushRestXMLBuilder extends InternalXMLBuilder {
	private Map<String, String> map = new HashMap<String, String>();
	public PushRestXMLBuilder(String category, String bType, String isResult, String ip, String port) {
		// Every value is stored as given, null or blank included, unlike PushRespXMLBuilder, which
		// drops blank optional values.
		map.put("category", category);
		map.put("BType", bType);
		map.put("isResult", isResult);
		map.put("ip", ip);
		map.put("port", port);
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
