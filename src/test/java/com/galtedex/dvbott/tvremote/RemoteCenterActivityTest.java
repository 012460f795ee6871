package com.galtedex.dvbott.tvremote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.DiscoverActivity;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.core.Stack;
import com.galtedex.protocol.enums.ConnectionStatus;

import de.greenrobot.event.EventBus;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.StbStub;
import stubs.Stubs;

/**
 * The remote control, opened from the discover page, sends keys and digits to the set-top box
 * stand-in, which the phone has found and connected.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteCenterActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
		// a fresh event bus: remotes that earlier tests left open (never destroyed) would answer
		// this test's box changes with searches of their own
		MyApplication.eventBus = new EventBus();
		connectBox();
	}

	/** Later tests get a bus of their own: this test's remotes stay open and would answer their device changes. */
	@After
	public void tearDown() {
		MyApplication.eventBus = new EventBus();
	}

	/**
	 * Connects the phone to the box stand-in. A search (an earlier test's login starts one) may drop
	 * the connected device, or leave none, until it ends, and what is sent meanwhile is lost; so this
	 * waits for any search to end, searches only when the box is not connected, and waits for that
	 * search's end too.
	 */
	public static void connectBox() {
		Client client = Client.getInstance();
		BooleanSupplier connected = () -> client.getCurrentDevice() != null
				&& client.getCurrentDevice().getConnectionStatus() == ConnectionStatus.CONNECTED;
		Screens.until(() -> !Screens.running(Stack.class.getName()));
		if (!connected.getAsBoolean()) {
			client.searchDeviceWithTimeout(800, true);
		}
		Screens.until(() -> !Screens.running(Stack.class.getName()) && connected.getAsBoolean());
	}

	/** The discover page after the start, with the stored user logged in. */
	private static DiscoverActivity discover() {
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		main.findViewById(R.id.main_tab_discover).performClick();
		return (DiscoverActivity) AppStart.currentTab(main);
	}

	private static RemoteCenterActivity remote(DiscoverActivity discover) {
		discover.findViewById(R.id.remote_control_layout).performClick();
		Intent next = shadowOf(discover).getNextStartedActivity();
		return Robolectric.buildActivity(RemoteCenterActivity.class, next).setup().get();
	}

	@Test
	public void sendsKeysAndDigitsToTheBox() {
		RemoteCenterActivity remote = remote(discover());
		StbStub box = Stubs.box();

		int volume = box.volume();
		remote.findViewById(R.id.remote_volume_inc_btn).performClick();
		Screens.until(() -> box.volume() == Math.min(100, volume + 5));
		assertEquals(24, box.lastKey());
		remote.findViewById(R.id.remote_digital).performClick();
		remote.findViewById(R.id.digit_5).performClick();
		Screens.until(() -> box.lastKey() == 12);
		remote.findViewById(R.id.digit_ok).performClick();
		Screens.until(() -> box.lastKey() == 66);
	}

	/** A remote re-created by the system, as on a rotation, still sends its keys. */
	@Test
	public void sendsKeysAfterARotation() {
		DiscoverActivity discover = discover();
		discover.findViewById(R.id.remote_control_layout).performClick();
		ActivityController<RemoteCenterActivity> controller = Robolectric.buildActivity(RemoteCenterActivity.class,
				shadowOf(discover).getNextStartedActivity()).setup().recreate();
		StbStub box = Stubs.box();

		int volume = box.volume();
		controller.get().findViewById(R.id.remote_volume_inc_btn).performClick();
		Screens.until(() -> box.volume() == Math.min(100, volume + 5));
	}

	/** Opened while no box is connected, the remote learns the box's keys once the box connects. */
	@Test
	public void learnsTheKeysOfABoxThatConnectsLater() {
		DiscoverActivity discover = discover();
		Client client = Client.getInstance();
		Screens.until(() -> !Screens.running(Stack.class.getName()));
		client.disconnect();
		Screens.until(() -> client.getDeviceListManager().getCurrentDevice() == null);
		RemoteCenterActivity remote = remote(discover);
		connectBox();
		Screens.settle();
		StbStub box = Stubs.box();

		int volume = box.volume();
		remote.findViewById(R.id.remote_volume_inc_btn).performClick();
		Screens.until(() -> box.volume() == Math.min(100, volume + 5));
	}
}
