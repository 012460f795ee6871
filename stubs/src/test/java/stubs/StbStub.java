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

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for an Android set-top box that answers the device protocol of com.galtedex.protocol
 * (IDFProtocolData JSON): over UDP on 127.0.0.1 at the port the phone sends to (udpServPort), and
 * through answer() for the MES and XMPP paths. It keeps a player: the resource that PLAY gave,
 * player state, progress (0-10000), volume (0-100), the last key. Keys are Android key codes: 24/25
 * volume up/down by 5, 164 mute, 85 play/pause.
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
	}

	private void serve() {
		byte[] buf = new byte[4096];
		while (!socket.isClosed()) {
			try {
				DatagramPacket packet = new DatagramPacket(buf, buf.length);
				socket.receive(packet);
				String answer = answer(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
				if (answer != null) {
					byte[] data = answer.getBytes("UTF-8");
					socket.send(new DatagramPacket(data, data.length, packet.getSocketAddress()));
				}
			} catch (Exception e) {
				// closed, or a datagram that is no request
			}
		}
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
