/*
 * Checks the messaging library's building blocks without a server: XML messages built and parsed
 * back, JID checks and parsing, the checks UsersChat makes before sending, SHA-1 password hashing,
 * and how MsgFactory turns parsed answers into message beans. parse is the only helper; it feeds a
 * string to a fresh InternalXMLParser and returns the parser for reading fields. The tests share
 * no state.
 */
package com.galtedex.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galtedex.mes.androidsdk.UsersChat;
import com.galtedex.mes.androidsdk.util.MessageUtils;
import com.galtedex.mes.androidsdk.util.ParserJID;
import com.galtedex.mes.bean.CommonMessage;
import com.galtedex.mes.bean.LoginMessage;
import com.galtedex.mes.bean.OLMessage;
import com.galtedex.mes.common.MESException;
import com.galtedex.mes.common.security.Irreversible.SHA1;
import com.galtedex.mes.common.util.XMLContentUtil;
import com.galtedex.mes.common.xml.builder.internal.ChatRestXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.InternalXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.ReceiveRespXMLBuilder;
import com.galtedex.mes.common.xml.parser.XMLParserException;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;
import com.galtedex.mes.tool.MsgFactory;
import com.galtedex.protocol.util.IDFConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the messaging jobs rest on: the XML, JIDs, the SDK's checks, passwords, answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MesRulesTest {

	private static InternalXMLParser parse(String xml) {
		// A new parser for each call, so fields from one message never show up in the next.
		InternalXMLParser parser = new InternalXMLParser();
		parser.parseXML(xml);
		return parser;
	}

	@Test
	public void xmlIsBuiltAndReadBack() {
		// Mixes the XML special characters with an already escaped entity, so the round trip shows
		// that transform and revert undo each other exactly, keeping the literal "&lt;".
		String text = "a<b & \"c\" &lt;";
		InternalXMLParser chat = parse(new ChatRestXMLBuilder("12").buildXML("7", "a@d/ANDROID", "b@d/ANDROID", "chat",
				XMLContentUtil.transform(text)));
		assertEquals("7", chat.getId());
		assertEquals("a@d/ANDROID", chat.getFrom());
		assertEquals("b@d/ANDROID", chat.getTo());
		// The business type passed to the ChatRestXMLBuilder constructor comes back through
		// getbType.
		assertEquals("12", chat.getbType());
		assertEquals(text, XMLContentUtil.revert(chat.getBody()));

		InternalXMLParser ack = parse(new ReceiveRespXMLBuilder("99").buildXML("7", "a@d/ANDROID", "b@d/ANDROID",
				"receiveResp", null));
		assertEquals("7", ack.getId());
		assertEquals("receiveResp", ack.getType());
		assertNull(ack.getBody());

		// An unclosed element makes parseXML throw XMLParserException.
		assertThrows(XMLParserException.class, () -> parse("<msg id=\"1\">"));
	}

	@Test
	public void jidsAreCheckedAndParsed() {
		assertTrue(MessageUtils.checkJidFormat("tv1@mes.test/ANDROID"));
		// Rejected here: a JID with no resource, one with no user, one with an empty resource, one
		// containing a space, and null.
		for (String bad : new String[] { "tv1@mes.test", "@mes.test/ANDROID", "tv1@mes.test/", "t v@d/R", null }) {
			assertFalse(bad, MessageUtils.checkJidFormat(bad));
		}
		ParserJID jid = new ParserJID("tv1@mes.test/ANDROID");
		assertEquals("mes.test", jid.getDomain());
		assertEquals("tv1@mes.test/ANDROID", jid.toJID());
		assertEquals("tv1@mes.test/ANDROID", new ParserJID("tv1", "mes.test", "ANDROID").toJID());
		// Two calls on the same JID give different message ids.
		assertNotEquals(MessageUtils.getMsgId(jid), MessageUtils.getMsgId(jid));
		// With two @ signs, the user keeps everything before the last @ and the domain is what
		// follows it.
		ParserJID mail = new ParserJID("a@b.com@mes.test/ANDROID");
		assertTrue(MessageUtils.checkJidFormat(mail.toJID()));
		assertEquals("a@b.com", mail.getUser());
		assertEquals("mes.test", mail.getDomain());
	}

	@Test
	public void sdkRefusesBadMessages() {
		UsersChat chat = new UsersChat();
		String away = "nobody@mes.test/ANDROID";
		StringBuilder big = new StringBuilder();
		for (int i = 0; i < 2400; i++) {
			big.append('好');// 2400 characters, 7200 bytes in UTF-8
		}
		assertEquals("消息体长度超出指定长度。",
				assertThrows(MESException.class, () -> chat.sendChatMessage(away, away, big.toString())).getMessage());
		assertEquals("被发送的多屏控制命令不能为空",
				assertThrows(MESException.class, () -> chat.sendChatMessage(away, away, " ")).getMessage());
		// Only the start of this message is fixed by the test.
		assertTrue(assertThrows(MESException.class, () -> chat.sendChatMessage("nobody", away, "hi")).getMessage()
				.startsWith("发送者JID格式不对"));
		assertEquals("对不起，在发送消息前，请您先进行登录",
				assertThrows(MESException.class, () -> chat.sendChatMessage(away, away, "hi")).getMessage());
		assertEquals("请求消息ID不能为空",
				assertThrows(MESException.class, () -> chat.returnResult("", away, away, "ok")).getMessage());
	}

	@Test
	public void passwordsAreHashedAndAnswersRead() {
		// The SHA-1 digest of "abc", as lowercase hex.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", SHA1.sha1("abc".getBytes()));
		IDFConfig config = new IDFConfig();
		config.setMesClientPassword("abc");
		// setMesClientPassword keeps the hash rather than the text: the getter returns the SHA-1
		// of what was set.
		assertEquals(SHA1.sha1("abc".getBytes()), config.getMesClientPassword());

		InternalXMLBuilder builder = new InternalXMLBuilder();
		LoginMessage login = (LoginMessage) MsgFactory.createMsg(parse(builder.buildXML("1", "mes@d", "a@d/ANDROID",
				"loginResp", "{\"result\":\"4\",\"heartbeatTime\":\"60\"}")));
		assertEquals("4", login.getInfo().getResult());
		assertEquals("60", login.getInfo().getHeartbeatTime());
		OLMessage offline = (OLMessage) MsgFactory.createMsg(parse(builder.buildXML("2", "mes@d", "a@d/ANDROID",
				"queryOLMResp", "{\"result\":\"1\",\"offlineMsg\":\"[{\\\"from\\\":\\\"b@d/ANDROID\\\",\\\"body\\\":\\\"hi\\\"}]\"}")));
		assertEquals("hi", offline.getInfos().get(0).getBody());
		// A plain chat comes out of the factory as a CommonMessage.
		assertTrue(MsgFactory.createMsg(parse(builder.buildXML("3", "b@d/ANDROID", "a@d/ANDROID", "chat", "x")))
				instanceof CommonMessage);
	}
}
