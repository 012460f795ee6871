// Stand-in (test side): a DLNA media renderer (SSDP and AV SOAP actions) on 127.0.0.1.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for a DLNA media renderer (a TV or set-top box that plays what the phone sends it).
 * It answers SSDP M-SEARCH on a UDP port of 127.0.0.1, serves its description XML and the
 * AVTransport and RenderingControl SOAP actions over HTTP on 127.0.0.1, and keeps its state: the
 * URI and metadata set, the transport state, a position that runs while playing (up to the
 * media's duration when one was given with mediaDuration), and the volume.
 * get() starts it once and points the cybergarage control point's search at it (system
 * properties cybergarage.ssdp.host and cybergarage.ssdp.port); the set-top box stand-in starts
 * another under its own name at the port where a box serves its renderer.
 */
public class DlnaRendererStub {

	public static final String DEVICE_TYPE = "urn:schemas-upnp-org:device:MediaRenderer:1";
	private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
	private static final String RC = "urn:schemas-upnp-org:service:RenderingControl:1";

	private static DlnaRendererStub instance;

	private final String name;
	private final DatagramSocket ssdp;
	private final HttpServer http;
	private final String udn = "uuid:" + UUID.randomUUID();
	private final Map<String, Integer> durations = new ConcurrentHashMap<String, Integer>();

	private String uri = "";
	private String metadata = "";
	private String state = "NO_MEDIA_PRESENT";
	private long positionMs;
	private long playingSince;
	private int volume = 50;

	DlnaRendererStub(String name, int port) throws Exception {
		this.name = name;
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(lo, port), 0);
		http.createContext("/", this::handle);
		http.start();
		ssdp = new DatagramSocket(new InetSocketAddress(lo, 0));
		Thread t = new Thread(this::answerSearches, "dlna-renderer-ssdp");
		t.setDaemon(true);
		t.start();
	}

	public static synchronized DlnaRendererStub get() {
		if (instance == null) {
			try {
				instance = new DlnaRendererStub("Renderer stand-in", 0);
			} catch (Exception e) {
				throw new IllegalStateException("renderer stand-in did not start", e);
			}
			System.setProperty("cybergarage.ssdp.host", "127.0.0.1");
			System.setProperty("cybergarage.ssdp.port", String.valueOf(instance.ssdpPort()));
		}
		return instance;
	}

	public int ssdpPort() {
		return ssdp.getLocalPort();
	}

	public String location() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml";
	}

	public String friendlyName() {
		return name;
	}

	/** The media at this URI lasts this long; playing it stops at its end. */
	public void mediaDuration(String mediaUri, int seconds) {
		durations.put(mediaUri, seconds);
	}

	public synchronized String currentUri() {
		return uri;
	}

	public synchronized String transportState() {
		position();
		return state;
	}

	public synchronized int volume() {
		return volume;
	}

	private void answerSearches() {
		byte[] buffer = new byte[2048];
		while (true) {
			try {
				DatagramPacket p = new DatagramPacket(buffer, buffer.length);
				ssdp.receive(p);
				String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.US_ASCII);
				String st = header(msg, "ST");
				if (!msg.startsWith("M-SEARCH") || !"\"ssdp:discover\"".equals(header(msg, "MAN"))
						|| !(st.equals("ssdp:all") || st.equals("upnp:rootdevice") || st.equals(udn) || st.equals(DEVICE_TYPE))) {
					continue;
				}
				// This stub answers at once, without waiting a random part of the search's MX time
				// as UPnP devices do, and it sends only one answer for "ssdp:all" (the root
				// device) where a real device sends one for each of its device and service types.
				String usn = st.equals(udn) ? udn : udn + "::" + (st.equals("ssdp:all") ? "upnp:rootdevice" : st);
				byte[] answer = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\nLOCATION: " + location()
						+ "\r\nSERVER: stub/1.0 UPnP/1.0 renderer/1.0\r\nST: " + st + "\r\nUSN: " + usn + "\r\n\r\n")
						.getBytes(StandardCharsets.US_ASCII);
				ssdp.send(new DatagramPacket(answer, answer.length, p.getSocketAddress()));
			} catch (Exception e) {
				if (ssdp.isClosed()) {
					return;
				}
			}
		}
	}

	private static String header(String msg, String name) {
		for (String line : msg.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase(name)) {
				return line.substring(colon + 1).trim();
			}
		}
		return "";
	}

	private void handle(HttpExchange ex) throws java.io.IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		String body;
		if (path.equals("/description.xml")) {
			body = description();
		} else if (path.equals("/service/AVTransport_control") || path.equals("/service/RenderingControl_control")) {
			String service = path.contains("/AV") ? AVT : RC;
			try {
				Element action = firstElement(firstElement(DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(ex.getRequestBody()).getDocumentElement()));
				String name = action.getTagName().substring(action.getTagName().indexOf(':') + 1);
				// The stub reads the in arguments by tag name only and never checks InstanceID or
				// Channel, so any instance or channel value is accepted; a real AVTransport or
				// RenderingControl service answers an unknown InstanceID with an error.
				Map<String, String> in = new LinkedHashMap<String, String>();
				for (Node n = action.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						in.put(((Element) n).getTagName(), n.getTextContent());
					}
				}
				body = envelope("<u:" + name + "Response xmlns:u=\"" + service + "\">" + act(name, in) + "</u:" + name + "Response>");
			} catch (Fault f) {
				status = 500;
				body = envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
						+ "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + f.code + "</errorCode>"
						+ "<errorDescription>" + f.getMessage() + "</errorDescription></UPnPError></detail></s:Fault>");
			} catch (Exception e) {
				status = 400;
				body = String.valueOf(e);
			}
		} else {
			status = 404;
			body = "no such path: " + path;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Carries out one action on the state; its out arguments as XML. */
	private synchronized String act(String action, Map<String, String> in) throws Fault {
		long pos = position();
		switch (action) {
		case "SetAVTransportURI":
			if (empty(in.get("CurrentURI"))) {
				throw new Fault(402, "Invalid Args");
			}
			uri = in.get("CurrentURI");
			metadata = in.get("CurrentURIMetaData") == null ? "" : in.get("CurrentURIMetaData");
			state = "STOPPED";
			positionMs = 0;
			return "";
		case "Play":
			noMedia();
			if (!state.equals("PLAYING")) {
				state = "PLAYING";
				playingSince = System.currentTimeMillis();
				positionMs = pos;
			}
			return "";
		case "Pause":
			if (!state.equals("PLAYING")) {
				throw new Fault(701, "Transition not available");
			}
			positionMs = pos;
			state = "PAUSED_PLAYBACK";
			return "";
		case "Stop":
			noMedia();
			positionMs = 0;
			state = "STOPPED";
			return "";
		case "Seek":
			noMedia();
			if (!"REL_TIME".equals(in.get("Unit")) && !"ABS_TIME".equals(in.get("Unit"))) {
				throw new Fault(710, "Seek mode not supported");
			}
			positionMs = Math.min(seconds(in.get("Target")) * 1000L, duration() > 0 ? duration() * 1000L : Long.MAX_VALUE);
			playingSince = System.currentTimeMillis();
			return "";
		case "GetTransportInfo":
			return arg("CurrentTransportState", state) + arg("CurrentTransportStatus", "OK") + arg("CurrentSpeed", "1");
		case "GetPositionInfo":
			String time = time(pos / 1000);
			return arg("Track", uri.isEmpty() ? "0" : "1") + arg("TrackDuration", time(duration())) + arg("TrackMetaData", metadata)
					+ arg("TrackURI", uri) + arg("RelTime", time) + arg("AbsTime", time)
					+ arg("RelCount", "2147483647") + arg("AbsCount", "2147483647");
		case "SetVolume":
			int v;
			try {
				v = Integer.parseInt(in.get("DesiredVolume"));
			} catch (NumberFormatException e) {
				v = -1;
			}
			if (v < 0 || v > 100) {
				throw new Fault(402, "Invalid Args");
			}
			volume = v;
			return "";
		case "GetVolume":
			return arg("CurrentVolume", String.valueOf(volume));
		case "GetVolumeDBRange":
			return arg("MinValue", "0") + arg("MaxValue", "100");
		default:
			throw new Fault(401, "Invalid Action");
		}
	}

	/** The position now (ms); a play that reached the media's end has stopped there. */
	private long position() {
		if (!state.equals("PLAYING")) {
			return positionMs;
		}
		long now = System.currentTimeMillis();
		long pos = positionMs + now - playingSince;
		if (duration() > 0 && pos >= duration() * 1000L) {
			state = "STOPPED";
			positionMs = 0;
			return 0;
		}
		return pos;
	}

	private int duration() {
		Integer d = durations.get(uri);
		return d == null ? 0 : d;
	}

	private void noMedia() throws Fault {
		if (uri.isEmpty()) {
			throw new Fault(701, "Transition not available");
		}
	}

	/**
	 * The description here has no manufacturer or modelName, which UPnP requires in a device
	 * description, so a control point that insists on them would reject this stub.
	 */
	private String description() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
				+ "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>" + DEVICE_TYPE + "</deviceType>"
				+ "<friendlyName>" + friendlyName() + "</friendlyName><UDN>" + udn + "</UDN><serviceList>"
				+ service(AVT, "AVTransport") + service(RC, "RenderingControl") + "</serviceList></device></root>";
	}

	/**
	 * The stub advertises SCPD and event URLs, but handle serves neither: both give 404. A real
	 * renderer returns its service descriptions there and accepts event subscriptions, so a
	 * control point that fetches the SCPD or subscribes fails against this stub.
	 */
	private static String service(String type, String name) {
		return "<service><serviceType>" + type + "</serviceType><serviceId>urn:upnp-org:serviceId:" + name + "</serviceId>"
				+ "<controlURL>/service/" + name + "_control</controlURL><eventSubURL>/service/" + name + "_event</eventSubURL>"
				+ "<SCPDURL>/service/" + name + "_scpd.xml</SCPDURL></service>";
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + content + "</s:Body></s:Envelope>";
	}

	private static String arg(String name, String value) {
		return "<" + name + ">" + value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no element in " + parent.getTagName());
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	/** "H:MM:SS" (hours of any width) as seconds. */
	private static int seconds(String time) throws Fault {
		try {
			String[] p = time.split(":");
			return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + (int) Double.parseDouble(p[2]);
		} catch (Exception e) {
			throw new Fault(711, "Illegal seek target");
		}
	}

	private static String time(long seconds) {
		return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	private static class Fault extends Exception {
		final int code;

		Fault(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
