package com.galtedex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galtedex.mes.androidsdk.util.MsgCfgData;
import com.galtedex.protocol.adapter.xmpp.XMPPConnectionUtils;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.ClientRequestListener;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.core.IDFDevice;
import com.galtedex.protocol.core.OnDeviceSearchListener;
import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.ConnectionStatus;
import com.galtedex.protocol.enums.KeyCodeType;
import com.galtedex.protocol.enums.ProtocolType;
import com.galtedex.protocol.util.IDFConfig;
import com.galtedex.protocol.util.IDFError;
import com.galtedex.util.IDFSerializable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.DatagramSocket;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import stubs.MesPeer;
import stubs.MesStub;
import stubs.StbStub;
import stubs.StubHttpServer;
import stubs.XmppStub;

/**
 * Client finds, connects and commands the set-top box stand-in over UDP on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientTest implements ClientRequestListener, OnDeviceSearchListener {

	/**
	 * UDP port the boxes listen on, written into the config as the server port.
	 */
	private static int stbPort;
	private static String configPath;
	private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();
	/**
	 * Starts with no permits, so search blocks until onSearchEnd releases one.
	 */
	private final Semaphore searchEnds = new Semaphore(0);

	/**
	 * Binds port 0 so that the system picks a free UDP port, then closes the socket and returns
	 * the number.
	 */
	private static int freePort() throws Exception {
		try (DatagramSocket s = new DatagramSocket(0)) {
			return s.getLocalPort();
		}
	}

	@BeforeClass
	public static void configure() throws Exception {
		IDFConfig.configPath = File.createTempFile("config", ".data").getPath();
		IDFConfig config = new IDFConfig();
		config.setUdpBroadCastHost("127.0.0.1");
		config.setUdpBroadCastPort(freePort());
		config.setUdpClientPort(freePort());
		stbPort = freePort();
		config.setUdpServPort(stbPort);
		config.setDeviceID("phone-1");
		// Building the MES device (in Client) starts the MES session: it goes to the stand-in.
		MsgCfgData.MES_LOCAL_PORT = 0;
		config.setMesUserIp("127.0.0.1");
		config.setMesUserPORT(MesStub.get().port());
		config.setMesEnabled(true);
		config.setMesScanOnlineFriendsAddr(StubHttpServer.get().baseUrl());
		config.setBindDeviceNo("stb-mes");
		config.setXmppEnabled(true);
		config.setXmppServerHost("127.0.0.1");
		config.setXmppServerPort(XmppStub.get().port());
		config.setXmppServer("xmpp.test");
		config.setXmppClientUserName("phone");
		config.setXmppClientPassword("pw");
		config.setXmppDeviceAddress("settopbox@xmpp.test");
		XmppStub.get().addAccount("phone", "pw");
		// The same config is saved to the file and set on DeviceListManager.mConfig.
		IDFSerializable.writeObject(config, IDFConfig.configPath);
		DeviceListManager.mConfig = config;
		configPath = IDFConfig.configPath;
	}

	/** MyApplication points the config path at the phone's storage at each start: back to this one. */
	@Before
	public void pointAtConfig() {
		IDFConfig.configPath = configPath;
	}

	private Client client() {
		Client client = Client.getInstance();
		client.setClientRequestListener(this);
		client.setOnDeviceSearchListener(this);
		return client;
	}

	private void search(Client client, boolean autoConnect) throws InterruptedException {
		client.searchDeviceWithTimeout(800, autoConnect);
		// One permit is taken per search. If no search end arrives within 5 seconds, the test
		// fails.
		assertTrue(searchEnds.tryAcquire(5, TimeUnit.SECONDS));
	}

	@Test
	public void findsConnectsSendsKeyAndReadsState() throws Exception {
		try (StbStub stb = new StbStub("stb-1", "Living room", stbPort)) {
			Client client = client();
			search(client, true);
			IDFDevice device = client.getCurrentDevice();
			// Polls up to 50 times at 100 ms, about 5 seconds, for the connection.
			for (int i = 0; i < 50 && device.getConnectionStatus() != ConnectionStatus.CONNECTED; i++) {
				Thread.sleep(100);
			}
			assertEquals(ConnectionStatus.CONNECTED, device.getConnectionStatus());
			assertEquals("Living room", device.getDeviceName());
			assertEquals(KeyCodeType.ANDROID, device.getKeyCodeType());

			client.sendData(Collections.<String, Object>singletonMap("KeyCode", 24), Cmd.KEYCODE, 3000);
			// The key reply's Status.ReturnCode must be 100.
			assertEquals(100, new JSONObject(answers.poll(5, TimeUnit.SECONDS)).getJSONObject("Status").getInt("ReturnCode"));
			client.syncStatusWithRepeats(false, 3000);
			JSONObject state = new JSONObject(answers.poll(5, TimeUnit.SECONDS));
			// The synced state must carry volume 55 and the key 24 sent just before.
			assertEquals(55, state.getInt("Volume"));
			assertEquals(24, state.getInt("KeyCode"));
		}
	}

	@Test
	public void deviceListFollowsADeviceThatComesAndGoes() throws Exception {
		Client client = client();
		try (StbStub stb = new StbStub("stb-2", "Bedroom", stbPort)) {
			search(client, false);
			assertEquals("stb-2", client.getDeviceList().get(0).getDeviceID());
			assertEquals("127.0.0.1", client.getDeviceList().get(0).getHost());
		}
		// With the box closed, a second search finds no device and clears the current one.
		search(client, false);
		assertTrue(client.getDeviceList().isEmpty());
		assertNull(client.getCurrentDevice());
	}

	@Test
	public void setTopBoxOverMes() throws Exception {
		Client client = client();
		// Built with port 0, this box is reached only through answer, called from the MES peer.
		StbStub stb = new StbStub("stb-mes", "Hall", 0);
		try (MesPeer box = new MesPeer("stb-mes@mes.example/STB", MesStub.get().port())) {
			box.answerControl(body -> stb.answer(body));
			// The peer logs in as "box" and must get "1" back before the search runs.
			assertEquals("1", box.logIn("box"));
			search(client, false);
			IDFDevice device = client.getDeviceList().get(0);
			assertEquals(ProtocolType.MSI_MES, device.getProtocolType());
			assertEquals("stb-mes@mes.example/STB", device.getHost());
			client.connectToDevice(device);
			client.sendData(Collections.<String, Object>singletonMap("KeyCode", 164), Cmd.KEYCODE, 3000);
			// The reply that comes back over MES must report volume 0.
			assertEquals(0, new JSONObject(answers.poll(5, TimeUnit.SECONDS)).getInt("Volume"));
		} finally {
			stb.close();
			client.disconnect();
			// Waits up to about 5 seconds for the current device to clear, so the next test starts
			// without one.
			for (int i = 0; i < 50 && client.getCurrentDevice() != null; i++) {
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void setTopBoxOverXmpp() throws Exception {
		Client client = client();
		StbStub stb = new StbStub("stb-x", "Study", 0);
		XmppStub.get().attach("settopbox@xmpp.test", body -> stb.answer(body));
		try {
			// Waits, up to about 5 seconds, for an authenticated XMPP connection before searching.
			for (int i = 0; i < 50 && (XMPPConnectionUtils.connection == null
					|| !XMPPConnectionUtils.connection.isAuthenticated()); i++) {
				Thread.sleep(100);
			}
			search(client, false);
			IDFDevice device = client.getDeviceList().get(0);
			assertEquals(ProtocolType.MSI_XMPP, device.getProtocolType());
			assertEquals("stb-x", device.getDeviceID());
			assertEquals("settopbox@xmpp.test", device.getHost());
			client.connectToDevice(device);
			for (int i = 0; i < 50 && device.getConnectionStatus() != ConnectionStatus.CONNECTED; i++) {
				Thread.sleep(100);
			}
			client.sendData(Collections.<String, Object>singletonMap("KeyCode", 25), Cmd.KEYCODE, 3000);
			// The reply that comes back over XMPP must report volume 45.
			assertEquals(45, new JSONObject(answers.poll(5, TimeUnit.SECONDS)).getInt("Volume"));
		} finally {
			// Detaches the handler from the address, so later tests find no box there.
			XmppStub.get().attach("settopbox@xmpp.test", null);
			stb.close();
			client.disconnect();
			for (int i = 0; i < 50 && client.getCurrentDevice() != null; i++) {
				Thread.sleep(100);
			}
		}
	}

	@Override
	public void onSendData(IDFDevice remote, String response, Cmd cmd) {
		// Queues each reply for the test thread, which polls it with a 5-second limit.
		answers.add(response);
	}

	@Override
	public void onTimeOut(Cmd cmd) {
	}

	@Override
	public void onConnectError(IDFDevice remote, IDFError error) {
	}

	@Override
	public void onSearchStart() {
	}

	@Override
	public void onDeviceOnline(IDFDevice remote) {
	}

	@Override
	public void onSearchEnd() {
		// Releases one permit per finished search, matching one tryAcquire in search.
		searchEnds.release();
	}
}
