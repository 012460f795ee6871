/*
 * Checks the protocol layer's simple rules with no server involved. An IDFProtocolData is encoded
 * with coding() and read back with decoding(). The enum lookups turn numeric codes into constants,
 * Status reads a return code from JSON, and IDFConfig and Friends bound or parse the values set on
 * them.
 */
package com.galtedex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galtedex.mes.util.Friends;
import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.CmdType;
import com.galtedex.protocol.enums.PlayerState;
import com.galtedex.protocol.enums.TerminalType;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.protocol.util.Status;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The rules the device jobs rest on: the protocol data, the codes, the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

	@Test
	public void protocolDataAndCodesAreRead() {
		// Round trip: a KEYCODE request with timestamp 5 and the map KeyCode=24 is encoded and
		// decoded, and its param comes back as JSON text.
		IDFProtocolData key = IDFProtocolData.decoding(new IDFProtocolData(Cmd.KEYCODE, CmdType.REQUEST, 5L,
				Collections.<String, Object>singletonMap("KeyCode", 24)).coding());
		assertEquals(Cmd.KEYCODE, key.getCmd());
		assertEquals(CmdType.REQUEST, key.getType());
		assertEquals(5L, key.getTimestamp());
		assertEquals("{\"KeyCode\":24}", key.getParam());
		// A null param reads back as the empty string, while text that is not JSON decodes to
		// null.
		assertEquals("", new IDFProtocolData(Cmd.STATUS, CmdType.REQUEST, 1L, null).getParam());
		assertNull(IDFProtocolData.decoding("not json"));

		// Unknown codes are handled differently by type: Cmd gives null for 99, whereas
		// TerminalType falls back to UNKNOWN.
		assertNull(Cmd.getCmd(99));
		assertEquals(TerminalType.APAD, TerminalType.getTerminalType(2));
		assertEquals(TerminalType.UNKNOWN, TerminalType.getTerminalType(99));
		assertEquals(PlayerState.UNKNOWN, PlayerState.getPlayerState(0));
		assertEquals(100, Status.decoding("{\"ReturnCode\":100}").getReturnCode());
		assertNull(Status.decoding("[1]"));
	}

	@Test
	public void settingsAreKeptInRange() {
		IDFConfig config = new IDFConfig();
		// The test expects 3000 to be replaced by TTL_TIME and 90000 by 60000, while
		// Integer.MAX_VALUE is kept as given.
		config.setTtl(3000);
		assertEquals(IDFConfig.TTL_TIME, config.getTtl());
		config.setTtl(90000);
		assertEquals(60000, config.getTtl());
		config.setTtl(Integer.MAX_VALUE);
		assertEquals(Integer.MAX_VALUE, config.getTtl());
		// A bare host:port is expanded into the full query URL.
		config.setMesScanOnlineFriendsAddr("127.0.0.1:8080");
		assertEquals("http://127.0.0.1:8080/mes-onlinestate/queryOnlineUser", config.getMesScanOnlineFriendsAddr());

		Friends friend = new Friends();
		// The whole string is kept as the jid, and the part after the slash becomes the client
		// type.
		friend.paser("stb1@mes.test/STB");
		assertEquals("stb1@mes.test/STB", friend.getJid());
		assertEquals("STB", friend.getClientType());
	}
}
