/*
 * Runs 投投看 on a simulated phone that has a vendor Wi-Fi display service. A first press of the
 * start button must open the display, set the box mirroring and post a notification, and a second
 * press must undo all three. The two tests differ only in the chip property, the bind action and
 * the stub binder passed to toggle, whose BooleanSupplier reports whether that stub is open.
 * toggle registers the service with the package manager and the shadow application before the menu
 * is opened, so the screen can bind it once it starts.
 */
package com.galtedex.multiscreen.multiscreen.toutoukan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.view.View;

import com.galtedex.Screens;
import com.galtedex.multiscreen.multiscreen.ChosenBox;
import com.galtedex.multiscreen.multiscreen.ScreenMainActivity;
import com.galtedex.ott.phone.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;

import stubs.StbStub;
import stubs.Stubs;
import stubs.WfdManagerServiceStub;
import stubs.WfdServiceStub;

/**
 * 投投看: the phone's Wi-Fi display opens to the box and closes again. Needs the test namespace
 * of .ci/run (Wi-Fi, mDNS, the box's fixed ports).
 */
@RunWith(RobolectricTestRunner.class)
public class ToutoukanActivityTest {

	/**
	 * Kept in a field so tearDown can pause and destroy the screen even if toggle fails.
	 */
	private ActivityController<ToutoukanActivity> controller;

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@After
	public void tearDown() throws Exception {
		if (controller != null) {
			controller.pause().destroy();
		}
		ChosenBox.leave();
	}

	@Test
	public void opensAndClosesTheWifiDisplay() throws Exception {
		// A phone with a Marvell Wi-Fi display service.
		WfdServiceStub service = new WfdServiceStub();
		// apMode is the stub's own report of whether the display is open.
		toggle("marvell", "com.bvc.wfd.IWfdService", service, service::apMode);
	}

	@Test
	public void opensAndClosesTheBroadcomWifiDisplay() throws Exception {
		// A phone with a Broadcom Wi-Fi display manager service.
		WfdManagerServiceStub service = new WfdManagerServiceStub();
		// For this stub, a connected session counts as open.
		toggle("broadcom", "com.elberen.wfd.IWfdManagerService", service, service::isWfdSessionConnected);
	}

	/** 投投看 on a phone with this chip's Wi-Fi display service (bound for the action), which opens while it runs. */
	private void toggle(String chip, String action, IBinder service, BooleanSupplier open) throws Exception {
		// Both properties are set to "1", with the chip's name forming the second key, for example
		// ro.multiscreen.marvell.
		ShadowSystemProperties.override("ro.multiscreen.wfdap", "1");
		ShadowSystemProperties.override("ro.multiscreen." + chip, "1");
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		// The package is the action up to its last dot: "com.bvc.wfd.IWfdService" gives
		// "com.bvc.wfd", and the class becomes "com.bvc.wfd.WfdService".
		info.serviceInfo.packageName = action.substring(0, action.lastIndexOf('.'));
		info.serviceInfo.name = info.serviceInfo.packageName + ".WfdService";
		Intent bind = new Intent(action);
		// This lets the implicit action resolve to that component.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		// Binding the explicit intent hands the screen the stub binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(bind).setClassName(info.serviceInfo.packageName, info.serviceInfo.name),
				new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name), service);
		StbStub box = Stubs.box();
		ScreenMainActivity menu = ChosenBox.menu();
		menu.findViewById(R.id.multiscreen_ll_start_ttk).performClick();
		// The screen is built from the intent the menu started, so it gets the menu's extras.
		controller = Robolectric.buildActivity(ToutoukanActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
		View button = controller.get().findViewById(R.id.multiscreen_bt_start_ttk);
		NotificationManager notifications = app.getSystemService(NotificationManager.class);

		// The tag holds the button's drawable id; it stays null until the screen has set its first
		// state.
		Screens.until(() -> button.getTag() != null);
		button.performClick();
		// The close selector means the screen now considers the display open.
		Screens.until(() -> Integer.valueOf(R.drawable.multiscreen_close_ttk_bt_selector).equals(button.getTag()));
		assertTrue(open.getAsBoolean());
		assertTrue(box.mirroring());
		assertEquals(1, shadowOf(notifications).size());

		button.performClick();
		// Returning to the start selector means the display was closed.
		Screens.until(() -> Integer.valueOf(R.drawable.multiscreen_start_ttk_bt_selector).equals(button.getTag()));
		assertFalse(open.getAsBoolean());
		assertFalse(box.mirroring());
		assertEquals(0, shadowOf(notifications).size());
	}
}
