// Stand-in (test side): another MES user's device (a second phone or a box), on 127.0.0.1.
package stubs;

import com.galtedex.mes.common.util.XMLContentUtil;
import com.galtedex.mes.common.xml.LoginInfo;
import com.galtedex.mes.common.xml.RegisterInfo;
import com.galtedex.mes.common.xml.ReturnInfo;
import com.galtedex.mes.common.xml.builder.internal.InternalXMLBuilder;
import com.galtedex.mes.common.xml.parser.internal.InternalXMLParser;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.UnaryOperator;

/**
 * Stand-in for another MES user's device (a second phone, or a set-top box on MES): one JID on its
 * own UDP socket on 127.0.0.1, speaking to MesStub in the internal XML with the project's builder
 * and parser, bodies escaped as the SDK does. What it receives goes to its inbox; a control request
 * is answered (controlResp) with what the control handler makes of its body, when one is set.
 * Closing it logs it out.
 */
public class MesPeer implements Closeable {

	private static final AtomicLong ids = new AtomicLong();

	private final String jid;
	private final DatagramSocket socket;
	private final InetSocketAddress server;
	private final BlockingQueue<InternalXMLParser> inbox = new LinkedBlockingQueue<InternalXMLParser>();
	private volatile UnaryOperator<String> control;

	public MesPeer(String jid, int serverPort) throws Exception {
		this.jid = jid;
		socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
		server = new InetSocketAddress(InetAddress.getLoopbackAddress(), serverPort);
		Thread t = new Thread(this::receive, "MesPeer " + jid);
		t.setDaemon(true);
		t.start();
	}

	/** Answers each control request with handler(body). */
	public void answerControl(UnaryOperator<String> handler) {
		control = handler;
	}

	/** Registers if need be and logs in; returns the login result ("1" for success). */
	public String logIn(String password) throws Exception {
		RegisterInfo register = new RegisterInfo();
		register.setPassword(password);
		send("mes", "regist", register.toJSON(), false);
		next("registResp", 5000);
		LoginInfo login = new LoginInfo();
		login.setPassword(password);
		send("mes", "login", login.toJSON(), false);
		ReturnInfo answer = new ReturnInfo();
		answer.toObject(next("loginResp", 5000).getBody());
		return answer.getResult();
	}

	public void logOut() {
		send("mes", "logout", null, false);
	}

	/** Sends a message of this type to a JID ("mes" for the server); returns its id. */
	public String send(String to, String type, String body) {
		return send(to, type, body, true);
	}

	private String send(String to, String type, String body, boolean escape) {
		String id = "peer" + ids.incrementAndGet();
		if ("mes".equals(to)) {
			to = "mes@" + jid.substring(jid.lastIndexOf('@') + 1, jid.indexOf('/'));
		}
		byte[] data = new InternalXMLBuilder().buildXML(id, jid, to, type, escape ? XMLContentUtil.transform(body) : body)
				.getBytes(StandardCharsets.UTF_8);
		try {
			socket.send(new DatagramPacket(data, data.length, server));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return id;
	}

	/** The next message of this type that came in, within the time; null if none did. */
	public InternalXMLParser next(String type, long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		for (long left; (left = deadline - System.currentTimeMillis()) > 0;) {
			InternalXMLParser msg = inbox.poll(left, TimeUnit.MILLISECONDS);
			if (msg != null && type.equals(msg.getType())) {
				return msg;
			}
		}
		return null;
	}

	private void receive() {
		byte[] buf = new byte[8192];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				InternalXMLParser msg = new InternalXMLParser();
				msg.parseXML(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
				msg.setBody(XMLContentUtil.revert(msg.getBody()));
				UnaryOperator<String> handler = control;
				if ("control".equals(msg.getType()) && handler != null) {
					send(msg.getFrom(), "controlResp", handler.apply(msg.getBody()));
				} else {
					inbox.add(msg);
				}
			} catch (Exception e) {
				// closed
			}
		}
	}

	/** Logs out and leaves. */
	@Override
	public void close() {
		logOut();
		socket.close();
	}
}
