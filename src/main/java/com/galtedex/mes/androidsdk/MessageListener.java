/*
 * Callback run on the shared dispatcher thread once for every parsed message.
 */
package com.galtedex.mes.androidsdk;

import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

/**
 * 消息监听: 收到的每条消息(已解析)交给 execute
 */
public interface MessageListener {

	void execute(InternalXMLParser parser);
}
