// Stand-in for org.cybergarage.upnp.std.av.controller.MediaController of the CyberLink UPnP
// library (not served by any registry): a small UPnP AV control point. It searches for devices
// with an SSDP M-SEARCH over UDP, reads each answer's LOCATION, fetches and parses the device
// description into a Device, keeps the devices while their announced max-age lasts and tells
// DeviceChangeListeners; it sends the AVTransport and RenderingControl SOAP actions over HTTP to
// a device's control URL and returns the answer's out arguments in their order.
// The search address is a setting: system properties "cybergarage.ssdp.host" and
// "cybergarage.ssdp.port", or setSearchAddress(host, port). Unset, nothing is sent.
package org.cybergarage.upnp.std.av.controller;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.DeviceList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.device.DeviceChangeListener;
import org.cybergarage.upnp.device.ST;
import org.cybergarage.xml.Node;

public class MediaController {

	public static final String SSDP_HOST_PROPERTY = "cybergarage.ssdp.host";
	public static final String SSDP_PORT_PROPERTY = "cybergarage.ssdp.port";

	private static final int TIMEOUT_MS = 5000;
	private static final long DEFAULT_MAX_AGE_S = 1800;

	private static volatile String searchHost;
	private static volatile int searchPort;

	private final DeviceList devices = new DeviceList();
	/** Location of each device -> when its announcement runs out (ms). */
	private final Map<String, Long> leases = new HashMap<String, Long>();
	private final List<DeviceChangeListener> listeners = new CopyOnWriteArrayList<DeviceChangeListener>();
	private DatagramSocket socket;
	private String searchTarget = ST.ROOT_DEVICE;
	private int mx = 1;
	private String metadata = "";

	/** Sets the address that M-SEARCH goes to, over the system properties. */
	public static void setSearchAddress(String host, int port) {
		searchHost = host;
		searchPort = port;
	}

	public void addDeviceChangeListener(DeviceChangeListener listener) {
		listeners.add(listener);
	}

	/** Starts the control point and searches for the target. */
	public boolean start(String target, int mx) {
		this.searchTarget = target;
		this.mx = mx;
		return search();
	}

	/** Stops the control point; the devices found are dropped. */
	public synchronized void stop() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
		synchronized (devices) {
			devices.clear();
			leases.clear();
		}
	}

	/** Sends an M-SEARCH to the search address; false when none is set or sending fails. */
	public synchronized boolean search() {
		String host = searchHost != null ? searchHost : System.getProperty(SSDP_HOST_PROPERTY);
		try {
			int port = searchPort > 0 ? searchPort : Integer.parseInt(System.getProperty(SSDP_PORT_PROPERTY, "0"));
			if (host == null || port <= 0) {
				return false;
			}
			InetAddress target = InetAddress.getByName(host);
			if (socket == null) {
				socket = new DatagramSocket(new InetSocketAddress(target.isLoopbackAddress() ? target : null, 0));
				socket.setSoTimeout(1000);
				final DatagramSocket s = socket;
				Thread receiver = new Thread(new Runnable() {
					public void run() {
						receive(s);
					}
				}, "ssdp-search");
				receiver.setDaemon(true);
				receiver.start();
			}
			byte[] msg = ("M-SEARCH * HTTP/1.1\r\nHOST: " + host + ":" + port + "\r\nMAN: \"ssdp:discover\"\r\nMX: " + mx
					+ "\r\nST: " + searchTarget + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
			socket.send(new DatagramPacket(msg, msg.length, target, port));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	private void receive(DatagramSocket s) {
		byte[] buffer = new byte[2048];
		while (!s.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				s.receive(packet);
				answer(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
			} catch (SocketTimeoutException e) {
				// no answer this second: only the leases are checked
			} catch (Exception e) {
				return;
			}
			expire();
		}
	}

	/** One answer to the search: a new LOCATION is fetched and added, a known one renewed. */
	private void answer(String text) {
		String[] lines = text.split("\r?\n");
		if (!lines[0].startsWith("HTTP/1.1 200")) {
			return;
		}
		String location = null;
		long maxAge = DEFAULT_MAX_AGE_S;
		for (String line : lines) {
			int colon = line.indexOf(':');
			if (colon < 0) {
				continue;
			}
			String name = line.substring(0, colon).trim().toUpperCase(Locale.ROOT);
			String value = line.substring(colon + 1).trim();
			if (name.equals("LOCATION")) {
				location = value;
			} else if (name.equals("CACHE-CONTROL") && value.contains("max-age=")) {
				maxAge = Long.parseLong(value.substring(value.indexOf("max-age=") + 8).trim());
			}
		}
		if (location == null) {
			return;
		}
		long until = System.currentTimeMillis() + maxAge * 1000;
		synchronized (devices) {
			if (leases.containsKey(location)) {
				leases.put(location, until);
				return;
			}
		}
		Device dev;
		try {
			Node root = UPnP.getXMLParser().parse(new URL(location));
			Node devNode = root.getNode(Device.ELEM_NAME);
			if (devNode == null) {
				return;
			}
			dev = new Device(root, devNode);
			dev.setLocation(location);
		} catch (Exception e) {
			return;
		}
		synchronized (devices) {
			if (leases.put(location, until) != null) {
				return;
			}
			devices.add(dev);
		}
		for (DeviceChangeListener l : listeners) {
			l.deviceAdded(dev);
		}
	}

	private void expire() {
		DeviceList gone = new DeviceList();
		long now = System.currentTimeMillis();
		synchronized (devices) {
			for (Device dev : devices) {
				if (leases.get(dev.getLocation()) < now) {
					gone.add(dev);
					leases.remove(dev.getLocation());
				}
			}
			devices.removeAll(gone);
		}
		for (Device dev : gone) {
			for (DeviceChangeListener l : listeners) {
				l.deviceRemoved(dev);
			}
		}
	}

	/** The devices found now, as a list of their own. */
	public DeviceList getDeviceList() {
		DeviceList list = new DeviceList();
		synchronized (devices) {
			list.addAll(devices);
		}
		return list;
	}

	/** The DIDL-Lite metadata sent with the next URI that play(dev, url) sets. */
	public void setMetadata(String metadata) {
		this.metadata = metadata;
	}

	public boolean play(Device dev, String url) {
		return action(dev, "AVTransport", "SetAVTransportURI", "InstanceID", "0", "CurrentURI", url,
				"CurrentURIMetaData", metadata) != null && play(dev);
	}

	public boolean play(Device dev) {
		return action(dev, "AVTransport", "Play", "InstanceID", "0", "Speed", "1") != null;
	}

	public boolean pause(Device dev) {
		return action(dev, "AVTransport", "Pause", "InstanceID", "0") != null;
	}

	public boolean stop(Device dev) {
		return action(dev, "AVTransport", "Stop", "InstanceID", "0") != null;
	}

	public boolean seek(Device dev, String unit, String target) {
		return action(dev, "AVTransport", "Seek", "InstanceID", "0", "Unit", unit, "Target", target) != null;
	}

	/** CurrentTransportState, CurrentTransportStatus, CurrentSpeed; null on failure. */
	public String[] getTransportInfo(Device dev) {
		return action(dev, "AVTransport", "GetTransportInfo", "InstanceID", "0");
	}

	/** Track, TrackDuration, TrackMetaData, TrackURI, RelTime, AbsTime, ...; null on failure. */
	public String[] getPositionInfo(Device dev) {
		return action(dev, "AVTransport", "GetPositionInfo", "InstanceID", "0");
	}

	public boolean setVolume(Device dev, Integer volume) {
		return action(dev, "RenderingControl", "SetVolume", "InstanceID", "0", "Channel", "Master",
				"DesiredVolume", String.valueOf(volume)) != null;
	}

	/** CurrentVolume; null on failure. */
	public String[] getVolume(Device dev) {
		return action(dev, "RenderingControl", "GetVolume", "InstanceID", "0", "Channel", "Master");
	}

	/** MinValue, MaxValue; null on failure. */
	public String[] getVolumeDBRange(Device dev) {
		return action(dev, "RenderingControl", "GetVolumeDBRange", "InstanceID", "0", "Channel", "Master");
	}

	/**
	 * Posts one SOAP action (arguments as name, value pairs) to the device's control URL of the
	 * service; the out arguments of the answer in their order, or null on a fault or failure.
	 */
	private String[] action(Device dev, String service, String action, String... args) {
		String[] typeAndUrl = dev == null ? null : dev.getService(service);
		if (typeAndUrl == null) {
			return null;
		}
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
		body.append("<u:").append(action).append(" xmlns:u=\"").append(typeAndUrl[0]).append("\">");
		for (int i = 0; i < args.length; i += 2) {
			body.append('<').append(args[i]).append('>').append(Node.escape(args[i + 1])).append("</").append(args[i]).append('>');
		}
		body.append("</u:").append(action).append("></s:Body></s:Envelope>");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(typeAndUrl[1]).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
			conn.setRequestProperty("SOAPACTION", "\"" + typeAndUrl[0] + "#" + action + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) >= 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			Node response = child(child(UPnP.getXMLParser().parse(bytes.toString("UTF-8")), "Body"), action + "Response");
			if (response == null) {
				return null;
			}
			String[] values = new String[response.getNNodes()];
			for (int i = 0; i < values.length; i++) {
				values[i] = response.getNode(i).getValue();
			}
			return values;
		} catch (Exception e) {
			return null;
		}
	}

	/** The child element of this local name, whatever its prefix. */
	private static Node child(Node node, String localName) {
		for (int i = 0; node != null && i < node.getNNodes(); i++) {
			String name = node.getNode(i).getName();
			if (name.equals(localName) || name.endsWith(":" + localName)) {
				return node.getNode(i);
			}
		}
		return null;
	}
}
