// Stand-in (test side): the MES message server, UDP on 127.0.0.1.
package stubs;

import com.galtedex.mes.bean.OffLineMessage;
import com.galtedex.mes.common.xml.LoginInfo;
import com.galtedex.mes.common.xml.LoginReturnInfo;
import com.galtedex.mes.common.xml.QueryOLMInfo;
import com.galtedex.mes.common.xml.QueryOLMReturnInfo;
import com.galtedex.mes.common.xml.RegisterInfo;
import com.galtedex.mes.common.xml.ReturnInfo;
import com.galtedex.mes.common.xml.builder.internal.InternalXMLBuilder;
import com.galtedex.mes.common.xml.builder.internal.PushRestXMLBuilder;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;
import com.galtedex.mes.util.JsonResult;
import com.google.gson.Gson;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the MES message server that com.galtedex.mes talks to: UDP on 127.0.0.1, the
 * internal XML of InternalXMLBuilder / InternalXMLParser. It keeps registered users, sessions
 * (full JID to address, ended by logout or by no message within the session timeout) and offline
 * chats; it answers register, login (with the offline chats), logout, heartbeat and offline
 * queries, relays chat / control and their answers between logged-in users, keeps a chat for a
 * user who is away, and acknowledges every request with a receiveResp carrying its id. It pushes
 * business messages from an address of its own (mes@domain/push) and keeps the answers sent there
 * (pushResp) for nextPushAnswer. The online
 * users are also served over HTTP (StubHttpServer) at mes-onlinestate/queryOnlineUser.
 */
public class MesStub {

	private static MesStub instance;

	private static class Session {
		final SocketAddress address;
		volatile long lastSeen = System.currentTimeMillis();

		Session(SocketAddress address) {
			this.address = address;
		}
	}

	private final DatagramSocket socket;
	private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	private final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private final Map<String, List<OffLineMessage>> offline = new ConcurrentHashMap<String, List<OffLineMessage>>();
	private final LinkedBlockingQueue<InternalXMLParser> pushAnswers = new LinkedBlockingQueue<InternalXMLParser>();
	private volatile long sessionTimeout = 180000;

	private MesStub() throws Exception {
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		Thread t = new Thread(this::serve, "MesStub");
		t.setDaemon(true);
		t.start();
		StubHttpServer.get().route("mes-onlinestate/queryOnlineUser",
				params -> new JsonResult(new ArrayList<String>(onlineUsers())));
	}

	public static synchronized MesStub get() {
		if (instance == null) {
			try {
				instance = new MesStub();
			} catch (Exception e) {
				throw new IllegalStateException("MES stand-in did not start", e);
			}
		}
		return instance;
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** A session with no message for this long is over. */
	public void setSessionTimeout(long millis) {
		sessionTimeout = millis;
	}

	public boolean isOnline(String jid) {
		Session s = sessions.get(jid);
		if (s != null && System.currentTimeMillis() - s.lastSeen > sessionTimeout) {
			sessions.remove(jid, s);
			return false;
		}
		return s != null;
	}

	private List<String> onlineUsers() {
		List<String> online = new ArrayList<String>();
		for (String jid : sessions.keySet()) {
			if (isOnline(jid)) {
				online.add(jid);
			}
		}
		return online;
	}

	/** The server's push of a business message (category) to a logged-in user. */
	public boolean push(String to, String category, String body) {
		if (!isOnline(to)) {
			return false;
		}
		String xml = new PushRestXMLBuilder(category, "10", "0", null, null).buildXML(
				String.valueOf(System.nanoTime()), pusher(to), to, "push", body);
		send(xml, sessions.get(to).address);
		return true;
	}

	/** The next answer to a push that came in, within the time; null if none did. */
	public InternalXMLParser nextPushAnswer(long millis) throws InterruptedException {
		return pushAnswers.poll(millis, TimeUnit.MILLISECONDS);
	}

	/** The address that pushes come from, and answers to them go to. */
	private static String pusher(String jid) {
		return server(jid) + "/push";
	}

	private void serve() {
		byte[] buf = new byte[8192];
		while (true) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				handle(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8),
						packet.getSocketAddress());
			} catch (Exception e) {
				if (socket.isClosed()) {
					return;
				}
			}
		}
	}

	private static String bare(String jid) {
		int slash = jid.indexOf('/');
		return slash < 0 ? jid : jid.substring(0, slash);
	}

	private static String server(String jid) {
		return "mes@" + bare(jid).substring(bare(jid).lastIndexOf('@') + 1);
	}

	private void handle(String xml, SocketAddress address) throws Exception {
		InternalXMLParser msg = new InternalXMLParser();
		msg.parseXML(xml);
		String type = msg.getType();
		String from = msg.getFrom();
		if ("receiveResp".equals(type)) {
			return;
		}
		send(new InternalXMLBuilder().buildXML(msg.getId(), from, msg.getTo(), "receiveResp", null), address);
		Session session = isOnline(from) ? sessions.get(from) : null;
		if (session != null && session.address.equals(address)) {
			session.lastSeen = System.currentTimeMillis();
		} else {
			session = null;
		}
		if ("regist".equals(type)) {
			RegisterInfo info = new RegisterInfo();
			info.toObject(msg.getBody());
			boolean added = info.getPassword() != null && passwords.putIfAbsent(bare(from), info.getPassword()) == null;
			reply(msg, "registResp", result(new ReturnInfo(), added ? "1" : "2"), address);
		} else if ("login".equals(type)) {
			login(msg, address);
		} else if ("logout".equals(type)) {
			if (session != null) {
				sessions.remove(from);
			}
		} else if ("queryOLM".equals(type)) {
			if (session != null) {
				QueryOLMInfo query = new QueryOLMInfo();
				query.toObject(msg.getBody());
				QueryOLMReturnInfo info = result(new QueryOLMReturnInfo(), "1");
				info.setOfflineMsg(new Gson().toJson(takeOffline(from, Integer.parseInt(query.getSize()))));
				reply(msg, "queryOLMResp", info, address);
			}
		} else if (session != null && "pushResp".equals(type) && pusher(from).equals(msg.getTo())) {
			pushAnswers.add(msg);
		} else if (session != null && !"heart".equals(type)) {
			relay(msg);
		}
	}

	private void login(InternalXMLParser msg, SocketAddress address) {
		String from = msg.getFrom();
		LoginInfo login = new LoginInfo();
		LoginReturnInfo info = new LoginReturnInfo();
		try {
			login.toObject(msg.getBody());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		String password = passwords.get(bare(from));
		if (password == null) {
			info.setResult("3");
		} else if (!password.equals(login.getPassword())) {
			info.setResult("4");
		} else if (isOnline(from) && !sessions.get(from).address.equals(address)) {
			info.setResult("6");
		} else {
			sessions.put(from, new Session(address));
			info.setResult("1");
			info.setHeartbeatTime(String.valueOf(sessionTimeout / 3000));
			info.setOfflineMsg(new Gson().toJson(takeOffline(from, Integer.MAX_VALUE)));
		}
		reply(msg, "loginResp", info, address);
	}

	/** Chats for a user who is away are kept for the user's next login or offline query. */
	private void relay(InternalXMLParser msg) {
		String to = msg.getTo();
		if (isOnline(to)) {
			Map<String, String> attributes = new HashMap<String, String>();
			attributes.put("BType", msg.getbType());
			attributes.put("category", msg.getCategory());
			attributes.put("receiveTime", String.valueOf(System.currentTimeMillis()));
			send(new InternalXMLBuilder().buildXML(msg.getId(), msg.getFrom(), to, msg.getType(), msg.getBody(),
					attributes), sessions.get(to).address);
		} else if ("chat".equals(msg.getType())) {
			offline.computeIfAbsent(bare(to), k -> Collections.synchronizedList(new ArrayList<OffLineMessage>()))
					.add(new OffLineMessage(msg.getId(), msg.getType(), msg.getFrom(), to, msg.getBody(),
							String.valueOf(System.currentTimeMillis())));
		}
	}

	private List<OffLineMessage> takeOffline(String jid, int size) {
		List<OffLineMessage> kept = offline.get(bare(jid));
		List<OffLineMessage> taken = new ArrayList<OffLineMessage>();
		if (kept != null) {
			synchronized (kept) {
				while (!kept.isEmpty() && taken.size() < size) {
					taken.add(kept.remove(0));
				}
			}
		}
		return taken;
	}

	private static <T extends ReturnInfo> T result(T info, String result) {
		info.setResult(result);
		return info;
	}

	private void reply(InternalXMLParser request, String type, ReturnInfo info, SocketAddress address) {
		send(new InternalXMLBuilder().buildXML(request.getId(), server(request.getFrom()), request.getFrom(), type,
				info.toJSON()), address);
	}

	private void send(String xml, SocketAddress address) {
		byte[] data = xml.getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(data, data.length, address));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
