/*
 * Chooses the Message subclass for a parsed internal XML message by comparing the parser's type
 * with two MTConstents codes. Each chosen constructor receives the whole parser.
 */
package com.galtedex.mes.tool;

import com.galtedex.mes.bean.CommonMessage;
import com.galtedex.mes.bean.LoginMessage;
import com.galtedex.mes.bean.Message;
import com.galtedex.mes.bean.OLMessage;
import com.galtedex.mes.common.xml.MTConstents;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

/**
 * 按消息类型把解析结果做成消息对象: 登录应答为 LoginMessage, 离线消息查询应答为 OLMessage, 其余为 CommonMessage
 */
public class MsgFactory {

	public static Message createMsg(InternalXMLParser parser) {
		// The checks run in order and cannot both match. A type matching neither constant,
		// including a null type, falls through to CommonMessage, because equals is called on the
		// constant and not on the type.
		if (MTConstents.LOGIN_RESP.equals(parser.getType())) {
			return new LoginMessage(parser);
		}
		if (MTConstents.QUERY_OLM_RESP.equals(parser.getType())) {
			return new OLMessage(parser);
		}
		return new CommonMessage(parser);
	}
}
