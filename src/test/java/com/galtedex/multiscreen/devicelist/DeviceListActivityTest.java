package com.galtedex.multiscreen.devicelist;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.multiscreen.devicelist.device.Device;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.DeviceListManager;
import com.galtedex.protocol.core.Stack;
import com.galtedex.protocol.enums.ConnectionStatus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import stubs.DlnaRendererStub;
import stubs.MdnsDeviceStub;
import stubs.Stubs;

/**
 * Once Wi-Fi connects, the device list shows the DLNA renderer stand-in and the box that the mDNS
 * stand-in announces. Needs mDNS: runs only in the test namespace of .ci/run.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Registers the Wi-Fi receiver as MainActivity does. */
	public static void wifiReceiver(Application app) {
		IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
		app.registerReceiver(new WifiBroadcastReceiver(), filter);
	}

	/** The phone's Wi-Fi gets an address (or loses it) and the system says so. */
	public static void wifi(Application app, NetworkInfo.DetailedState state) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
		NetworkInfo network = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, network));
	}

	@After
	public void wifiDown() throws Exception {
		wifi(app, NetworkInfo.DetailedState.DISCONNECTED);
		Screens.until(() -> true);
	}

	/** Before MyApplication starts, so that its first requests find the back-end. */
	@BeforeClass
	public static void standIns() {
		Stubs.startAll();
	}

	@Test
	public void listsTheRendererAndTheMdnsBox() throws Exception {
		DlnaRendererStub renderer = DlnaRendererStub.get();
		MdnsDeviceStub.start("Box stand-in", "AA:BB:CC:00:11:22");
		Robolectric.buildActivity(MainActivity.class).setup();
		wifi(app, NetworkInfo.DetailedState.CONNECTED);

		Intent intent = new Intent(app.getString(R.string.activity_devicelist)).putExtra("intent_devicelist_type", 3);
		ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class, intent).setup();
		DeviceListActivity screen = controller.get();
		ListView list = (ListView) screen.findViewById(R.id.lv_list);
		// besides them, what the protocol client found elsewhere (over MES, after a login)
		Set<String> names = new HashSet<String>();
		Screens.until(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
			}
			return names.containsAll(Arrays.asList("Box stand-in", renderer.friendlyName()));
		});
		controller.pause();
	}

	/** With no box connected, tapping the box that mDNS announced (its MAC lower-cased) connects the protocol client to it. */
	@Test
	public void tappingTheBoxConnectsIt() throws Exception {
		Stubs.startAll();
		MdnsDeviceStub.start("Box stand-in", "AA:BB:CC:00:11:22");
		Robolectric.buildActivity(MainActivity.class).setup();
		wifi(app, NetworkInfo.DetailedState.CONNECTED);
		Client client = Client.getInstance();
		Screens.until(() -> !Screens.running(Stack.class.getName()));
		// found, with no connection made (nor made later on its own), and the box that was connected dropped
		client.searchDeviceWithTimeout(800, false);
		Screens.until(() -> !Screens.running(Stack.class.getName()) && !client.getDeviceList().isEmpty());
		DeviceListManager devices = client.getDeviceListManager();
		devices.onConnectDrop(devices.getCurrentDevice());
		assertNull(devices.getCurrentDevice());
		DeviceManager.newInstance().clearChoiceDevice();

		Intent intent = new Intent(app.getString(R.string.activity_devicelist)).putExtra("intent_devicelist_type", 3);
		ActivityController<DeviceListActivity> controller = Robolectric.buildActivity(DeviceListActivity.class, intent).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.lv_list);
		int[] box = {-1};
		Screens.until(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				box[0] = "Box stand-in".equals(((Device) list.getAdapter().getItem(i)).getName()) ? i : box[0];
			}
			return box[0] >= 0;
		});
		list.performItemClick(null, box[0], box[0]);
		Screens.until(() -> client.getCurrentDevice() != null && client.getCurrentDevice().getConnectionStatus() == ConnectionStatus.CONNECTED);
		DeviceManager.newInstance().clearChoiceDevice();
		controller.pause();
	}
}
