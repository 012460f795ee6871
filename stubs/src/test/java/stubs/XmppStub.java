// Stand-in (test side): a small XMPP server, TCP on 127.0.0.1.
package stubs;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.UnaryOperator;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Stand-in for the XMPP server of the device protocol's XMPP path: TCP on 127.0.0.1, no TLS. It
 * does the client's part of RFC 6120 that Smack uses: stream, SASL PLAIN against its accounts,
 * resource binding, and routes chat messages between logged-in users by bare JID. A device
 * attached under a bare JID (a set-top box on XMPP) answers each message sent to it with what its
 * answer function makes of the body, from that JID.
 */
public class XmppStub {

	private static XmppStub instance;

	private final ServerSocket server;
	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
	private final Map<String, UnaryOperator<String>> devices = new ConcurrentHashMap<String, UnaryOperator<String>>();
	private final Map<String, Writer> sessions = new ConcurrentHashMap<String, Writer>();

	private XmppStub() throws Exception {
		server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(this::accept, "XmppStub");
		t.setDaemon(true);
		t.start();
	}

	public static synchronized XmppStub get() {
		if (instance == null) {
			try {
				instance = new XmppStub();
			} catch (Exception e) {
				throw new IllegalStateException("XMPP stand-in did not start", e);
			}
		}
		return instance;
	}

	public int port() {
		return server.getLocalPort();
	}

	public void addAccount(String user, String password) {
		accounts.put(user, password);
	}

	/** A device under this bare JID; null detaches it. */
	public void attach(String bareJid, UnaryOperator<String> answer) {
		if (answer == null) {
			devices.remove(bareJid);
		} else {
			devices.put(bareJid, answer);
		}
	}

	private void accept() {
		while (true) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> session(socket), "XmppStub session");
				t.setDaemon(true);
				t.start();
			} catch (Exception e) {
				return;
			}
		}
	}

	private void session(Socket socket) {
		String user = null;
		String jid = null;
		try (Socket s = socket) {
			Reader in = new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8);
			Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
			String domain = "";
			for (String unit; (unit = next(in)) != null;) {
				if (unit.startsWith("</stream:stream")) {
					break;
				}
				if (unit.startsWith("<stream:stream")) {
					domain = unit.replaceAll("(?s).*\\sto=['\"]([^'\"]*)['\"].*", "$1");
					write(out, "<?xml version='1.0'?><stream:stream xmlns='jabber:client' xmlns:stream="
							+ "'http://etherx.jabber.org/streams' id='" + System.nanoTime() + "' from='" + domain
							+ "' version='1.0' xml:lang='en'><stream:features>"
							+ (user == null ? "<mechanisms xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><mechanism>PLAIN"
									+ "</mechanism></mechanisms>" : "<bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'/>")
							+ "</stream:features>");
					continue;
				}
				Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(unit))).getDocumentElement();
				String name = e.getTagName();
				if ("auth".equals(name)) {
					String[] plain = new String(Base64.getDecoder().decode(e.getTextContent().trim()),
							StandardCharsets.UTF_8).split("\0");
					boolean ok = plain.length == 3 && plain[2].equals(accounts.get(plain[1]));
					user = ok ? plain[1] : null;
					write(out, ok ? "<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>"
							: "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'><not-authorized/></failure>");
				} else if ("iq".equals(name) && user != null) {
					String id = e.getAttribute("id");
					if (e.getElementsByTagName("bind").getLength() > 0) {
						String resource = e.getElementsByTagName("resource").getLength() > 0
								? e.getElementsByTagName("resource").item(0).getTextContent() : "r" + System.nanoTime();
						jid = user + "@" + domain + "/" + resource;
						// A resource that another connection has already bound is taken over
						// without notice, and the newer connection's writer replaces the older one
						// in the map. A real server settles such a conflict, for example by
						// closing the older session.
						sessions.put(jid, out);
						write(out, "<iq type='result' id='" + id + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>"
								+ "<jid>" + jid + "</jid></bind></iq>");
					} else if (!"result".equals(e.getAttribute("type")) && !"error".equals(e.getAttribute("type"))) {
						// Any other get or set is answered with an empty result, whatever its
						// payload. A real XMPP server answers a request it does not support with a
						// service-unavailable error instead.
						write(out, "<iq type='result' id='" + id + "'/>");
					}
				} else if ("message".equals(name) && jid != null) {
					route(jid, e);
				}
			}
		} catch (Exception e) {
			// the client went away
		} finally {
			if (jid != null) {
				sessions.remove(jid);
			}
		}
	}

	private void route(String from, Element message) throws Exception {
		String to = message.getAttribute("to");
		String bare = to.contains("/") ? to.substring(0, to.indexOf('/')) : to;
		String body = message.getElementsByTagName("body").getLength() > 0
				? message.getElementsByTagName("body").item(0).getTextContent() : null;
		UnaryOperator<String> device = devices.get(bare);
		if (device != null) {
			String answer = body == null ? null : device.apply(body);
			if (answer != null) {
				write(sessions.get(from), message(bare + "/device", from, answer));
			}
			return;
		}
		for (Map.Entry<String, Writer> session : sessions.entrySet()) {
			if (session.getKey().equals(to) || session.getKey().startsWith(bare + "/")) {
				write(session.getValue(), message(from, session.getKey(), body));
			}
		}
	}

	private static String message(String from, String to, String body) {
		return "<message type='chat' from='" + from + "' to='" + to + "' id='" + System.nanoTime() + "'><body>"
				+ (body == null ? "" : body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				+ "</body></message>";
	}

	private static void write(Writer out, String xml) throws Exception {
		if (out != null) {
			synchronized (out) {
				out.write(xml);
				out.flush();
			}
		}
	}

	/** The next stream tag, or the next whole top-level element with its content; null at the end. */
	private static String next(Reader in) throws Exception {
		StringBuilder unit = new StringBuilder();
		int depth = 0;
		while (true) {
			int c = in.read();
			if (c < 0) {
				return null;
			}
			if (c != '<') {
				if (depth > 0) {
					unit.append((char) c);
				}
				continue;
			}
			StringBuilder tag = new StringBuilder("<");
			for (char quote = 0; c != '>' || quote != 0;) {
				if ((c = in.read()) < 0) {
					return null;
				}
				tag.append((char) c);
				if (quote != 0) {
					quote = c == quote ? 0 : quote;
				} else if (c == '\'' || c == '"') {
					quote = (char) c;
				}
			}
			String t = tag.toString();
			if (t.startsWith("<?")) {
				continue;
			}
			if (t.startsWith("<stream:stream") || t.startsWith("</stream:stream")) {
				return t;
			}
			unit.append(t);
			depth += t.startsWith("</") ? -1 : t.endsWith("/>") ? 0 : 1;
			if (depth == 0) {
				return unit.toString();
			}
		}
	}
}
