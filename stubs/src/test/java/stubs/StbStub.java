// Stand-in (test side): a set-top box answering the device protocol (UDP, MES, XMPP) and its multiscreen side.
package stubs;

import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.CmdType;
import com.galtedex.protocol.enums.ControlType;
import com.galtedex.protocol.enums.KeyCodeType;
import com.galtedex.protocol.enums.PlayerState;
import com.galtedex.protocol.enums.TerminalType;
import com.galtedex.protocol.util.IDFProtocolData;
import com.galtedex.protocol.util.Status;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.galtedex.multiscreen.multiscreen.util.Des3;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Stand-in for an Android set-top box that answers the device protocol of com.galtedex.protocol
 * (IDFProtocolData JSON): over UDP on 127.0.0.1 at the port the phone sends to (udpServPort), and
 * through answer() for the MES and XMPP paths. It keeps a player: the resource that PLAY gave,
 * player state, progress (0-10000), volume (0-100), the last key. Keys are Android key codes: 24/25
 * volume up/down by 5, 164 mute, 85 play/pause.
 *
 * multiscreen() also starts the box's multiscreen side, at the fixed ports that the phone's
 * multiscreen code sends to (on 127.0.0.1; the tests that use it run in the test namespace):
 * - SCREEN_PORT: the mirroring (摸摸看) handshake, ScreenCommand JSON after a "screen" line: it
 *   accepts the stream protocols "udp" and "http", and "stop" ends the stream;
 * - EASYBUS_PORT: easybus datagrams (a module line, then the message): "heart" heartbeats
 *   ("easyheartbeat" back), "package" (the app in front: topapp / easypackage), "setting" (the
 *   mirror stream's resolution, frame rate and bit rate), "mirroring" (start/stop receiving the
 *   phone's Wi-Fi display: 投投看), "ime" (the phone types into the box's focused input field;
 *   password fields come 3DES-encrypted) and "input" (keys with Android key codes, a mouse
 *   pointer on the 1280x720 screen, touches, sensors);
 * - RENDERER_PORT: the box's DLNA renderer (a DlnaRendererStub under the box's name), which plays
 *   the pictures and music that the phone pushes to it.
 * Every answer goes back to the socket that asked. stopMultiscreen() stops the UDP side, as a box
 * that stops answering.
 */
public class StbStub implements Closeable {

	public static final int NOTHING_PLAYING = 104;
	public static final int UNSUPPORTED = 105;

	private final String deviceId;
	private final String deviceName;
	private final DatagramSocket socket;
	private Map<String, Object> resource;
	private PlayerState state = PlayerState.STOP;
	private int progress;
	private int volume = 50;
	private int lastKey;

	public static final int SCREEN_PORT = 1234;
	public static final int EASYBUS_PORT = 12170;
	public static final int RENDERER_PORT = 39520;
	private DlnaRendererStub renderer;
	private static final Gson gson = new Gson();
	private final List<DatagramSocket> multiscreen = new ArrayList<DatagramSocket>();
	private String stream;
	private int heartbeats;
	private int heartbeatPort;
	private String topPackage = "";
	private String topActivity = "";
	private final Map<String, String> streamSettings = new HashMap<String, String>();
	private boolean mirroring;
	private SocketAddress imeClient;
	private boolean passwordField;
	private String inputText;
	private int pointerX = 640;
	private int pointerY = 360;
	private int clicks;
	private List<int[]> touch = Collections.emptyList();

	/** Listens on 127.0.0.1 at port (0 for any free port). */
	public StbStub(String deviceId, String deviceName, int port) throws Exception {
		this.deviceId = deviceId;
		this.deviceName = deviceName;
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this::serve, "StbStub");
		t.setDaemon(true);
		t.start();
	}

	public int port() {
		return socket.getLocalPort();
	}

	@Override
	public void close() {
		socket.close();
		stopMultiscreen();
	}

	private void serve() {
		serve(socket, (from, request) -> answer(request));
	}

	private static void serve(DatagramSocket socket, BiFunction<SocketAddress, String, String> answers) {
		byte[] buf = new byte[8192];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				String answer = answers.apply(packet.getSocketAddress(), new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
				if (answer != null) {
					byte[] data = answer.getBytes("UTF-8");
					socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
				}
			} catch (Exception e) {
				// closed, or a datagram that is no request
			}
		}
	}

	/** Starts the multiscreen side (once); see the class comment. */
	public synchronized StbStub multiscreen() throws Exception {
		if (multiscreen.isEmpty()) {
			listen(SCREEN_PORT, (from, datagram) -> screen(datagram));
			listen(EASYBUS_PORT, this::easybus);
		}
		if (renderer == null) {
			renderer = new DlnaRendererStub(deviceName, RENDERER_PORT);
		}
		return this;
	}

	/** The multiscreen side's UDP sockets close (the box stops answering); multiscreen() opens them again. */
	public synchronized void stopMultiscreen() {
		for (DatagramSocket s : multiscreen) {
			s.close();
		}
		multiscreen.clear();
	}

	/** The box's DLNA renderer, once multiscreen() has started it. */
	public synchronized DlnaRendererStub renderer() {
		return renderer;
	}

	private void listen(int port, BiFunction<SocketAddress, String, String> answers) throws Exception {
		DatagramSocket s = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		multiscreen.add(s);
		Thread t = new Thread(() -> serve(s, answers), "StbStub multiscreen " + port);
		t.setDaemon(true);
		t.start();
	}

	private static Map<String, Object> json(String text) {
		try {
			Map<String, Object> map = gson.fromJson(text, new TypeToken<Map<String, Object>>() {
			}.getType());
			return map == null ? Collections.<String, Object>emptyMap() : map;
		} catch (RuntimeException e) {
			return Collections.<String, Object>emptyMap();
		}
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	private static int number(Object value) {
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	private synchronized String screen(String datagram) {
		Map<String, Object> req = json(datagram.substring(datagram.indexOf('\n') + 1));
		String action = (String) req.get("action");
		if ("handshake".equals(action) && req.get("handshake") instanceof Map) {
			String protocol = (String) ((Map<?, ?>) req.get("handshake")).get("protocol");
			boolean known = "udp".equals(protocol) || "http".equals(protocol);
			stream = known ? protocol : null;
			return "screen\n" + gson.toJson(map("action", action, "handshake",
					map("result", known ? "success" : "unsupported protocol", "protocol", protocol)));
		} else if ("stop".equals(action)) {
			stream = null;
		}
		return null;
	}

	private synchronized String easybus(SocketAddress from, String datagram) {
		int line = datagram.indexOf('\n');
		String module = line < 0 ? "" : datagram.substring(0, line);
		String text = datagram.substring(line + 1);
		Map<String, Object> req = json(text);
		String action = (String) req.get("action");
		if (module.equals("heart")) {
			if (!"easyheartbeat".equals(text)) {
				return null;
			}
			heartbeats++;
			heartbeatPort = ((InetSocketAddress) from).getPort();
			return "heart\neasyheartbeat";
		} else if (module.equals("package")) {
			return "package\n" + gson.toJson("topapp".equals(action)
					? map("action", action, "topactivity", topActivity, "toppackage", topPackage)
					: map("action", action, "packagename", topPackage));
		} else if (module.equals("setting")) {
			for (String entity : new String[] {"resolution", "framerate", "bitrate"}) {
				if (req.get(entity) instanceof Map) {
					String value = (String) ((Map<?, ?>) req.get(entity)).get(entity);
					streamSettings.put(entity, value);
					return "setting\n" + gson.toJson(map("action", action, "response", true,
							entity, map(entity, value, "current", value, "result", "success")));
				}
			}
			return null;
		} else if (module.equals("mirroring")) {
			mirroring = "startmirroring".equals(action);
			return "mirroring\n" + gson.toJson(map("action", action, action, map("result", "success")));
		} else if (module.equals("ime")) {
			if ("oninputstart".equals(req.get("command"))) {
				imeClient = from;
			} else if ("ime2client".equals(action)) {
				inputText = (String) req.get("inputcontent");
				if (passwordField) {
					try {
						inputText = Des3.decode(inputText);
					} catch (Exception e) {
						inputText = null;
					}
				}
			}
			return null;
		} else if (module.equals("input")) {
			input(action, req);
		}
		return null;
	}

	private void input(String action, Map<String, Object> req) {
		if ("key".equals(action) || "keydown".equals(action)) {
			lastKey = number(req.get("keycode"));
			key(lastKey);
		} else if ("keyup".equals(action)) {
			lastKey = number(req.get("keycode"));
		} else if ("mouse".equals(action) && req.get("mouse") instanceof Map) {
			Map<?, ?> mouse = (Map<?, ?>) req.get("mouse");
			if (number(mouse.get("action")) == 4) {
				pointerX = Math.max(0, Math.min(1279, pointerX + number(mouse.get("dx"))));
				pointerY = Math.max(0, Math.min(719, pointerY + number(mouse.get("dy"))));
			} else if (number(mouse.get("action")) == 2) {
				clicks++;
			}
		} else if ("touch".equals(action) && req.get("touch") instanceof Map) {
			Map<?, ?> info = (Map<?, ?>) req.get("touch");
			List<?> fingers = (List<?>) info.get("fingers");
			List<int[]> pressed = new ArrayList<int[]>();
			for (int i = 0; i < number(info.get("fingerNum")) && fingers != null && i < fingers.size(); i++) {
				Map<?, ?> finger = (Map<?, ?>) fingers.get(i);
				if (finger != null && number(finger.get("press")) == 1) {
					pressed.add(new int[] {number(finger.get("x")), number(finger.get("y"))});
				}
			}
			touch = pressed;
		}
	}

	/**
	 * The box's input field gets the focus: the phone that offered itself as the input method
	 * ("oninputstart") is sent the field's text; a password field asks for encryption. False
	 * while no phone has offered.
	 */
	public boolean focusInputField(String text, boolean password) throws Exception {
		SocketAddress to;
		synchronized (this) {
			to = imeClient;
			if (to == null) {
				return false;
			}
			passwordField = password;
			inputText = text;
		}
		Map<String, Object> ime = map("command", "oninputstart", "inputcontent", password ? Des3.encode(text) : text,
				"inputtype", password ? 0x81 : 0x1, "imeoptions", 0, "encrypt", password ? 1 : 0);
		byte[] data = ("ime\n" + gson.toJson(ime)).getBytes("UTF-8");
		multiscreen.get(1).send(new DatagramPacket(data, data.length, to));
		return true;
	}

	/** The app in front on the box. */
	public synchronized void setTopApp(String packageName, String activity) {
		topPackage = packageName;
		topActivity = activity;
	}

	/** The stream protocol agreed by the last handshake, null when none or stopped. */
	public synchronized String stream() {
		return stream;
	}

	public synchronized int heartbeats() {
		return heartbeats;
	}

	/** The phone's port that the last heartbeat came from. */
	public synchronized int heartbeatPort() {
		return heartbeatPort;
	}

	/** The mirror stream's settings: resolution, framerate, bitrate. */
	public synchronized Map<String, String> streamSettings() {
		return new HashMap<String, String>(streamSettings);
	}

	/** Whether the box shows the phone's Wi-Fi display. */
	public synchronized boolean mirroring() {
		return mirroring;
	}

	/** The text of the focused input field. */
	public synchronized String inputText() {
		return inputText;
	}

	public synchronized int lastKey() {
		return lastKey;
	}

	public synchronized int volume() {
		return volume;
	}

	/** The mouse pointer (x, y) and the clicks so far. */
	public synchronized int[] pointer() {
		return new int[] {pointerX, pointerY, clicks};
	}

	/** The fingers pressed on the screen in the last touch, as (x, y). */
	public synchronized List<int[]> touch() {
		return touch;
	}

	/** The answer to one request, or null for anything but a request. */
	public synchronized String answer(String request) {
		IDFProtocolData req = IDFProtocolData.decoding(request);
		if (req == null || req.getType() != CmdType.REQUEST || req.getCmd() == null) {
			return null;
		}
		Map<String, Object> param = req.getParam() == null || req.getParam().isEmpty()
				? Collections.<String, Object>emptyMap()
				: new Gson().<Map<String, Object>>fromJson(req.getParam(), new TypeToken<Map<String, Object>>() {
				}.getType());
		Map<String, Object> res = new HashMap<String, Object>();
		int code = Status.SUCCESS;
		Cmd cmd = req.getCmd();
		if (cmd == Cmd.CONNECT) {
			res.put("DeviceID", deviceId);
			res.put("DeviceName", deviceName);
			res.put("TerminalType", TerminalType.ATOPWAY.getValue());
			res.put("KeyCodeType", KeyCodeType.ANDROID.getValue());
			res.put("Version", 1.0);
		} else if (cmd == Cmd.HEARTBEAT) {
			res.put("TTL", param.get("TTL"));
		} else if (cmd == Cmd.STATUS) {
			putStatus(res);
		} else if (cmd == Cmd.PLAY && param.get("ResourceInfo") instanceof Map) {
			resource = (Map<String, Object>) param.get("ResourceInfo");
			state = PlayerState.PLAY;
			progress = 0;
			res.put("ResourceInfo", resource);
		} else if (cmd == Cmd.KEYCODE && param.get("KeyCode") instanceof Number) {
			lastKey = ((Number) param.get("KeyCode")).intValue();
			code = key(lastKey);
			putStatus(res);
		} else if (cmd == Cmd.PULL || cmd == Cmd.CONTROL) {
			code = resource == null ? NOTHING_PLAYING : control(cmd, param, res);
		} else {
			code = UNSUPPORTED;
		}
		res.put("Status", new Status(code));
		return new IDFProtocolData(cmd, CmdType.RESPONSE, req.getTimestamp(), res).coding();
	}

	private int key(int key) {
		if (key == 24 || key == 25) {
			volume = Math.max(0, Math.min(100, volume + (key == 24 ? 5 : -5)));
		} else if (key == 164) {
			volume = 0;
		} else if (key == 85 && resource != null) {
			state = state == PlayerState.PLAY ? PlayerState.PAUSE : PlayerState.PLAY;
		} else if (key == 85) {
			return NOTHING_PLAYING;
		}
		return Status.SUCCESS;
	}

	private int control(Cmd cmd, Map<String, Object> param, Map<String, Object> res) {
		if (cmd == Cmd.PULL) {
			res.put("ResourceInfo", resource);
			res.put("Progress", progress);
			resource = null;
			state = PlayerState.STOP;
			return Status.SUCCESS;
		}
		int type = param.get("ControlType") instanceof Number ? ((Number) param.get("ControlType")).intValue() : 0;
		if (type == ControlType.PLAY.getValue()) {
			state = PlayerState.PLAY;
		} else if (type == ControlType.PAUSE.getValue()) {
			state = PlayerState.PAUSE;
		} else if (type == ControlType.STOP.getValue()) {
			state = PlayerState.STOP;
		} else if ((type == ControlType.SEEK.getValue() || type == ControlType.PROGRESS.getValue())
				&& param.get("Progress") instanceof Number) {
			progress = ((Number) param.get("Progress")).intValue();
		} else if (type == ControlType.VOLUME.getValue() && param.get("Volume") instanceof Number) {
			volume = ((Number) param.get("Volume")).intValue();
		} else {
			return UNSUPPORTED;
		}
		putStatus(res);
		return Status.SUCCESS;
	}

	private void putStatus(Map<String, Object> res) {
		res.put("Volume", volume);
		res.put("PlayerState", state.getValue());
		res.put("Progress", progress);
		res.put("KeyCode", lastKey);
		if (resource != null) {
			res.put("ResourceInfo", resource);
		}
	}
}
