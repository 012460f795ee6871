// Stand-in (test side): starts the stand-ins of stubs/ that the app reaches.
package stubs;

import com.galtedex.mes.androidsdk.util.MsgCfgData;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.util.IDFPersistentMap;
import com.galtedex.util.IDFSerializable;

import java.io.File;
import java.net.DatagramSocket;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the stand-ins of stubs/ that the app reaches (all on 127.0.0.1): the HTTP back-end with
 * the paths of each interface, the MES message server and a set-top box on the phone's network.
 *
 * It also does what a phone's own storage does for the app: it holds the device settings that a
 * logged-in user's start reads (Functions.initFlySeeProtocl: the device config file of IDFConfig
 * and the persistent map), here pointing at the MES and set-top box stand-ins. MyApplication
 * points both files at the phone's SD card when it starts, so a test calls this after the
 * application has started (in @Before) and before the screens.
 */
public class Stubs {

	private static StbStub box;
	private static File configFile;
	private static File mapFile;
	private static int broadcastPort;
	private static int clientPort;

	public static synchronized void startAll() {
		try {
			MsisStub.install();
			UserCenterStub.install();
			WeChatStub.install();
			NetDiskStub.install();
			MesStub mes = MesStub.get();
			if (box == null) {
				// its device ID is its MAC, as the mDNS stand-in announces it (MdnsDeviceStub)
				box = new StbStub("AA:BB:CC:00:11:22", "客厅", freePort());
				broadcastPort = freePort();
				clientPort = freePort();
				configFile = File.createTempFile("config", ".data");
				mapFile = File.createTempFile("int", ".data");
				configFile.deleteOnExit();
				mapFile.deleteOnExit();
			}
			phoneSettings(mes);
		} catch (Exception e) {
			throw new IllegalStateException("stand-ins did not start", e);
		}
	}

	/** The set-top box on the phone's network. */
	public static StbStub box() {
		return box;
	}

	private static void phoneSettings(MesStub mes) throws Exception {
		IDFConfig.configPath = configFile.getPath();
		IDFConfig config = new IDFConfig();
		config.setUdpBroadCastHost("127.0.0.1");
		config.setUdpBroadCastPort(broadcastPort);
		config.setUdpClientPort(clientPort);
		config.setUdpServPort(box.port());
		config.setDeviceID("phone-1");
		config.setMesUserIp("127.0.0.1");
		config.setMesUserPORT(mes.port());
		config.setMesScanOnlineFriendsAddr(StubHttpServer.get().baseUrl());
		IDFSerializable.writeObject(config, IDFConfig.configPath);
		DeviceListManager.mConfig = config;
		MsgCfgData.MES_LOCAL_PORT = 0;

		mapFile.delete();
		IDFPersistentMap.savePath = mapFile.getPath();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("udpProtocol", "true");
		map.put("xmppProtocol", "false");
		map.put("mesProtocol", "true");
		map.put("mesUserIp", "127.0.0.1");
		map.put("mesUserPORT", mes.port());
		map.put("mesScanOnlineFriendsAddr", StubHttpServer.get().baseUrl());
		IDFPersistentMap.saveMap(map);
	}

	private static int freePort() throws Exception {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}
}
