/*
 * Checks the multiscreen tab's menu: which entries it lists and which screen each one opens. The
 * first test reaches the tab through the main screen after a stored login. The second builds
 * ScreenMainActivity directly with the Wi-Fi display entry turned on through a system property. It
 * then follows 摸摸看 through the device list and through the 投投看 running flag.
 */
package com.galtedex.multiscreen.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MainActivity;
import com.galtedex.ott.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

import stubs.Stubs;

@RunWith(RobolectricTestRunner.class)
public class ScreenMainActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	/** From the start, the multiscreen tab offers 摸摸看 and local media, which it opens. */
	@Test
	public void offersMirroringAndLocalMedia() {
		// A stored user lets AppStart.start reach the main screen, whose tab bar holds the
		// multiscreen tab.
		AppStart.storedUser();
		MainActivity main = AppStart.start();
		main.findViewById(R.id.main_tab_screen).performClick();
		ScreenMainActivity menu = (ScreenMainActivity) AppStart.currentTab(main);

		// The texts come in layout order; without the property, no 投投看 entry stands between 摸摸看
		// and 本地媒体.
		assertEquals("[设备, 摸摸看, 本地媒体]", AppStart.texts(menu.findViewById(android.R.id.content)).toString());
		menu.findViewById(R.id.multiscreen_commphone_start_dlna).performClick();
		assertEquals(menu.getString(R.string.activity_localmedia), shadowOf(menu).getNextStartedActivity().getAction());
	}

	/**
	 * A phone with a Wi-Fi display shows 投投看 too; 摸摸看 without Wi-Fi asks for a device (again
	 * when the list comes back), and waits while 投投看 runs.
	 */
	@Test
	public void menuRules() {
		// Set before the screen is built; with it, the menu below lists 投投看 and its entry opens
		// the toutoukan screen.
		ShadowSystemProperties.override("ro.multiscreen.wfdap", "1");
		ScreenMainActivity menu = Robolectric.buildActivity(ScreenMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_screenmain))).setup().get();
		assertEquals("[设备, 摸摸看, 投投看, 本地媒体]", AppStart.texts(menu.findViewById(android.R.id.content)).toString());
		menu.findViewById(R.id.multiscreen_ll_start_ttk).performClick();
		assertEquals(menu.getString(R.string.activity_toutoukan), shadowOf(menu).getNextStartedActivity().getAction());

		menu.findViewById(R.id.multiscreen_bt_start_mmk).performClick();
		Intent devices = shadowOf(menu).getNextStartedActivity();
		assertEquals(menu.getString(R.string.activity_devicelist), devices.getAction());
		// 摸摸看 opens the device list with type 1; answering that request with result code 1 and no
		// data opens the device list once more.
		assertEquals(1, devices.getIntExtra("intent_devicelist_type", 0));
		shadowOf(menu).receiveResult(devices, 1, null);
		assertEquals(menu.getString(R.string.activity_devicelist), shadowOf(menu).getNextStartedActivity().getAction());

		// Committed synchronously, so the click that follows already sees ttk_start true and
		// answers with this toast.
		menu.getSharedPreferences("ttk_status", Context.MODE_PRIVATE).edit().putBoolean("ttk_start", true).commit();
		menu.findViewById(R.id.multiscreen_bt_start_mmk).performClick();
		assertEquals("请先关闭投投看，再开启摸摸看。", ShadowToast.getTextOfLatestToast());
	}
}
