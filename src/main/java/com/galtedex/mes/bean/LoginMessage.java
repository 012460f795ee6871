/*
 * Message whose body is parsed by LoginInfo.toObject into the object that getInfo returns. The
 * parser constructor just forwards its seven fields.
 */
package com.galtedex.mes.bean;

import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

public class LoginMessage extends Message {

	private LoginInfo info;

	public LoginMessage(String id, String type, String btype, String from, String to, String body, String receivedTime) {
		super(id, type, btype, from, to, body, receivedTime);
		LoginInfo info = new LoginInfo();
		try {
			info.toObject(body);
			// Assigned only after toObject returns, so on IllegalAccessException info stays null.
			this.info = info;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	public LoginMessage(InternalXMLParser parser) {
		this(parser.getId(), parser.getType(), parser.getbType(), parser.getFrom(), parser.getTo(), parser.getBody(),
				parser.getReceiveTime());
	}

	public LoginInfo getInfo() {
		return info;
	}

}
