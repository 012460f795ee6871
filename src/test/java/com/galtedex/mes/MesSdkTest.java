/*
 * Runs the messaging SDK against a local MES server (MesStub), with a second user played by
 * MesPeer on the same port. start points one shared User at the server and registers a listener
 * that puts every message the SDK receives into the received queue. await drains that queue until
 * a message of the wanted type to or from a given JID arrives, dropping the rest. newJid gives
 * each test fresh JIDs, so tests that share the server and the queue do not meet each other's
 * users. loggedIn and loggedOut build the user states the tests start from.
 */
package com.galtedex.mes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galtedex.mes.androidsdk.MessageListenerRegister;
import com.galtedex.mes.androidsdk.User;
import com.galtedex.mes.androidsdk.mgr.LoginAndRegisterMgr;
import com.galtedex.mes.androidsdk.util.MsgCfgData;
import com.galtedex.mes.bean.LoginMessage;
import com.galtedex.mes.bean.OffLineMessage;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;
import com.galtedex.mes.controller.ChatManager;
import com.galtedex.mes.controller.PushManager;
import com.galtedex.mes.tool.MsgFactory;
import com.galtedex.mes.util.JsonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.MesPeer;
import stubs.MesStub;

/**
 * The messaging SDK against the MES stand-in: one phone (the SDK) and a second user (MesPeer).
 */
@RunWith(RobolectricTestRunner.class)
public class MesSdkTest {

	/**
	 * Shared by all tests and never cleared, so await has to filter by type and JID to skip
	 * messages left over from earlier tests.
	 */
	private static final LinkedBlockingQueue<InternalXMLParser> received = new LinkedBlockingQueue<InternalXMLParser>();
	/**
	 * Counter for newJid; together with nanoTime it keeps every JID unique within the run.
	 */
	private static final AtomicInteger users = new AtomicInteger();
	private static MesStub mes;
	private static User user;

	@BeforeClass
	public static void start() {
		mes = MesStub.get();
		MsgCfgData.MES_LOCAL_PORT = 0;
		user = new User("127.0.0.1", mes.port());
		// Registered once for the class; every message received afterwards lands in the queue.
		MessageListenerRegister.registListener(received::add);
	}

	private static String newJid() {
		// For example, the third call gives "user3_" followed by the current nanoTime and
		// "@mes.test/ANDROID".
		return "user" + users.incrementAndGet() + "_" + System.nanoTime() + "@mes.test/ANDROID";
	}

	/** The next received message of this type to or from jid. */
	private static InternalXMLParser await(String type, String jid) throws InterruptedException {
		// The 5 seconds cover the whole wait, not each message: every poll uses only the time
		// left, so skipped messages cannot stretch it.
		long deadline = System.currentTimeMillis() + 5000;
		for (long left; (left = deadline - System.currentTimeMillis()) > 0;) {
			InternalXMLParser m = received.poll(left, TimeUnit.MILLISECONDS);
			// Answers to the phone are matched by their recipient, and chats from the peer by
			// their sender, hence either direction.
			if (m != null && type.equals(m.getType()) && (jid.equals(m.getTo()) || jid.equals(m.getFrom()))) {
				return m;
			}
		}
		throw new AssertionError("no " + type + " for " + jid);
	}

	private static String loginResult(String jid) throws InterruptedException {
		// In these tests result "1" is a successful login and "4" a wrong password, as
		// loginIsAnswered shows.
		return ((LoginMessage) MsgFactory.createMsg(await("loginResp", jid))).getInfo().getResult();
	}

	private static String loggedIn() throws InterruptedException {
		String jid = newJid();
		// Registering also logs the user in, so the loginResp for the new JID is awaited right
		// away.
		user.registeUser(jid, "pw");
		assertEquals("1", loginResult(jid));
		return jid;
	}

	/** A registered user who has logged in and out again, once the server sees the user offline. */
	private static String loggedOut() throws InterruptedException {
		String jid = loggedIn();
		user.logout(jid);
		// Waits up to 50 × 100 ms = 5 s for the server to drop the session; it returns even if the
		// user is still online then.
		for (int i = 0; i < 50 && mes.isOnline(jid); i++) {
			Thread.sleep(100);
		}
		return jid;
	}

	@Test
	public void registerLogsTheUserIn() throws Exception {
		String jid = newJid();
		user.registeUser(jid, "secret");
		assertEquals("1", loginResult(jid));
		assertTrue(LoginAndRegisterMgr.getInstance().isLogin(jid));
		assertTrue(mes.isOnline(jid));
	}

	@Test
	public void loginIsAnswered() throws Exception {
		String jid = loggedIn();
		user.login(jid, "wrong");
		assertEquals("4", loginResult(jid));
		user.login(jid, "pw");
		assertEquals("1", loginResult(jid));
	}

	@Test
	public void chatBetweenTwoUsers() throws Exception {
		String me = loggedIn();
		String otherJid = newJid();
		// try-with-resources closes the peer even when an assertion fails.
		try (MesPeer other = new MesPeer(otherJid, mes.port())) {
			assertEquals("1", other.logIn("pw2"));
			other.send(me, "chat", "hi <you> & all");
			// The peer's text contains XML special characters and must arrive unchanged.
			assertEquals("hi <you> & all", await("chat", otherJid).getBody());
			ChatManager.getInstance().sendMessage(me, otherJid, "hello");
			assertEquals("hello", other.next("chat", 5000).getBody());
		}
	}

	@Test
	public void chatWhileAwayArrivesAtLogin() throws Exception {
		String me = loggedOut();
		String otherJid = newJid();
		try (MesPeer other = new MesPeer(otherJid, mes.port())) {
			assertEquals("1", other.logIn("pw2"));
			other.send(me, "chat", "while you were away");
			// Leaves the server time to store the chat as offline before the login asks for it.
			Thread.sleep(300);
			user.login(me, "pw");
			LoginMessage login = (LoginMessage) MsgFactory.createMsg(await("loginResp", me));
			assertEquals("1", login.getInfo().getResult());
			// The kept chats come inside the login answer as a JSON string, parsed here into
			// OffLineMessage beans.
			List<OffLineMessage> kept = JsonUtils.parseArray(login.getInfo().getOfflineMsg(), OffLineMessage.class);
			assertEquals(1, kept.size());
			assertEquals(otherJid, kept.get(0).getFrom());
			assertEquals("while you were away", kept.get(0).getBody());
		}
	}

	/** A login answer over 8 KB, here with several long chats kept while away, arrives whole. */
	@Test
	public void longOfflineListArrivesWhole() throws Exception {
		String me = loggedOut();
		// 400 × 10 characters gives 4000 characters per chat; three such chats push the login
		// answer past 8 KB.
		String text = String.join("", Collections.nCopies(400, "long text "));
		try (MesPeer other = new MesPeer(newJid(), mes.port())) {
			assertEquals("1", other.logIn("pw2"));
			for (int i = 0; i < 3; i++) {
				other.send(me, "chat", text);
			}
			Thread.sleep(300);
			user.login(me, "pw");
			LoginMessage login = (LoginMessage) MsgFactory.createMsg(await("loginResp", me));
			List<OffLineMessage> kept = JsonUtils.parseArray(login.getInfo().getOfflineMsg(), OffLineMessage.class);
			assertEquals(3, kept.size());
			// Checking the last of the three shows that the end of the answer arrived intact.
			assertEquals(text, kept.get(2).getBody());
		}
	}

	@Test
	public void pushReachesTheListener() throws Exception {
		String me = loggedIn();
		assertTrue(mes.push(me, "notice", "new film"));
		InternalXMLParser push = await("push", me);
		assertEquals("notice", push.getCategory());
		assertEquals("new film", push.getBody());
		// The answer carries the push's id and sender, so the server can pair it with the push.
		PushManager.getInstance().returnMessage(push.getId(), me, push.getFrom(), "seen", "notice", "127.0.0.1", "0");
		// The server's recorded answer must carry the push id and the body "seen".
		InternalXMLParser answer = mes.nextPushAnswer(5000);
		assertEquals(push.getId(), answer.getId());
		assertEquals("seen", answer.getBody());
	}

	@Test
	public void oneHeartbeatThreadAcrossAccounts() throws Exception {
		loggedIn();
		loggedIn();
		// After two logins on one User, exactly one live thread named HeartbeatService must exist;
		// Thread.getAllStackTraces lists the live threads.
		assertEquals(1, Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.isAlive() && "HeartbeatService".equals(t.getName())).count());
	}

	@Test
	public void heartbeatKeepsTheSession() throws Exception {
		// A 12 s timeout against a 14.5 s sleep: past the timeout, the SDK's user is still online
		// while the peer's session has lapsed.
		mes.setSessionTimeout(12000);
		String silentJid = newJid();
		try (MesPeer silent = new MesPeer(silentJid, mes.port())) {
			String me = loggedIn();
			assertEquals("1", silent.logIn("pw"));
			Thread.sleep(14500);
			assertTrue(mes.isOnline(me));
			assertFalse(mes.isOnline(silentJid));
		} finally {
			// Restores the 180 s timeout in finally, so later tests keep long sessions even if
			// this one fails.
			mes.setSessionTimeout(180000);
		}
	}
}
