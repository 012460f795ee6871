/*
 * Message holding only the seven header fields, given directly or read from an InternalXMLParser.
 * Unlike the login and offline variants, it does not parse the body.
 */
package com.galtedex.mes.bean;

import com.galtedex.mes.common.xml.ReturnInfo;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

public class CommonMessage extends Message {

	private ReturnInfo info;

	public CommonMessage(String id, String type, String btype, String from, String to, String body, String receivedTime) {
		super(id, type, btype, from, to, body, receivedTime);

	}

	public CommonMessage(InternalXMLParser parser) {
		this(parser.getId(), parser.getType(), parser.getbType(), parser.getFrom(), parser.getTo(), parser.getBody(),
				parser.getReceiveTime());
	}

	public ReturnInfo getInfo() {
		return info;
	}

}
