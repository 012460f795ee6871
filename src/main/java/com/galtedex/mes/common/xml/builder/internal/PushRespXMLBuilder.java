/*
 * Collects category and any non-blank isResult, ip and port into a map that buildXML passes to the
 * inherited six-argument buildXML, then clears and nulls it, so each instance serves one build.
 */
package com.galtedex.mes.common.xml.builder.internal;

import java.util.HashMap;
import java.util.Map;

public class PushRespXMLBuilder extends InternalXMLBuilder {
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * 可选属性为空或空白时不写入
	 */
	public PushRespXMLBuilder(String category, String isResult, String ip, String port) {
		// category goes in even when null or blank; the others are skipped, e.g. an isResult of
		// three spaces trims to length 0.
		map.put("category", category);
		if(isResult != null && isResult.trim().length()>0)
			map.put("isResult", isResult);
		if(ip != null && ip.trim().length()>0)
			map.put("ip", ip);
		if(port != null && port.trim().length()>0)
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
