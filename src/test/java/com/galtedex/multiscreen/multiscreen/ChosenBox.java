package com.galtedex.multiscreen.multiscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.multiscreen.devicelist.DeviceListActivityTest;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.ott.phone.R;

import org.cybergarage.upnp.Device;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.DlnaRendererStub;
import stubs.MdnsDeviceStub;
import stubs.Stubs;

/**
 * Test helper: the phone on Wi-Fi, the set-top box stand-in found over mDNS (or the DLNA renderer
 * stand-in) and chosen, as the device list leaves it, and the main screen's multiscreen tab open. Wi-Fi starts the app's mDNS
 * search: only in the test namespace of .ci/run. Call Stubs.startAll() first.
 */
public class ChosenBox {

	/** The name and MAC that the box announces (those of the device list's test). */
	public static final String NAME = "Box stand-in";
	public static final String MAC = "AA:BB:CC:00:11:22";

	/** The multiscreen tab, with the box chosen. */
	public static ScreenMainActivity menu() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Stubs.box().multiscreen();
		MdnsDeviceStub.start(NAME, MAC);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent(app.getString(R.string.activity_main))).setup().get();
		wifi(app, NetworkInfo.DetailedState.CONNECTED);
		Screens.until(() -> DeviceManager.newInstance().getMdnsList() != null && !DeviceManager.newInstance().getMdnsList().isEmpty());
		MdnsDevice box = DeviceManager.newInstance().getMdnsList().get(0);
		DeviceManager.newInstance().setChoiceDevice(box);
		main.findViewById(R.id.main_tab_screen).performClick();
		return (ScreenMainActivity) AppStart.currentTab(main);
	}

	/** The DLNA renderer stand-in, found by the phone's DLNA search and chosen. */
	public static Device renderer() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DlnaRendererStub.get();
		MdnsDeviceStub.loopbackOnly();
		Robolectric.buildActivity(MainActivity.class, new Intent(app.getString(R.string.activity_main))).setup();
		wifi(app, NetworkInfo.DetailedState.CONNECTED);
		Screens.until(() -> DeviceManager.newInstance().getDlnaList() != null && DeviceManager.newInstance().getDlnaList().size() == 1);
		DeviceManager.newInstance().setChoiceDevice(DeviceManager.newInstance().getDlnaList().getDevice(0));
		return DeviceManager.newInstance().getDlnaDevice();
	}

	/** Wi-Fi goes, and the choice with it. */
	public static void leave() throws Exception {
		DeviceManager.newInstance().clearChoiceDevice();
		wifi(RuntimeEnvironment.getApplication(), NetworkInfo.DetailedState.DISCONNECTED);
		Screens.until(() -> true);
	}

	/** The phone's Wi-Fi comes (or goes), as the system says it and as it answers when asked. */
	public static void wifi(Application app, NetworkInfo.DetailedState state) throws Exception {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
				state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		DeviceListActivityTest.wifi(app, state);
	}
}
