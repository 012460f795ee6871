/*
 * Checks TouchPadActivity against a box stub. A drag moves the box's pointer by the finger's net
 * travel, a short press and lift counts as one click, and the volume dialog and key buttons reach
 * the box. Each test chooses the box through ChosenBox.menu before building the screen, and
 * tearDown leaves it. The second test clears the choice first, so the screen must pick up a device
 * chosen while it is already open.
 */
package com.galtedex.multiscreen.multiscreen.touchpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.multiscreen.ChosenBox;
import com.galtedex.ott.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StbStub;
import stubs.Stubs;

/**
 * The touchpad drives the box's mouse pointer and sends it keys. Needs the test namespace of
 * .ci/run (Wi-Fi, mDNS, the box's fixed ports).
 */
@RunWith(RobolectricTestRunner.class)
public class TouchPadActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@After
	public void tearDown() throws Exception {
		ChosenBox.leave();
	}

	/**
	 * The same uptime is used as both down time and event time; the event is dispatched to the
	 * given view so that view's own listener receives it.
	 */
	private static void touch(View pad, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void movesThePointerClicksAndSendsKeys() throws Exception {
		// The box is chosen before the pad is built, so the pad shows its name.
		ChosenBox.menu();
		StbStub box = Stubs.box();
		TouchPadActivity pad = Robolectric.buildActivity(TouchPadActivity.class,
				new Intent("com.galtedex.ott.phone.action.TOUCHPAD")).setup().get();
		assertEquals(ChosenBox.NAME, ((TextView) pad.findViewById(R.id.device_name)).getText().toString());

		// The pointer is read as x, y and a click count.
		int[] before = box.pointer();
		View body = pad.findViewById(R.id.touchpad_body_image);
		// Moves of (+30, +10) and then (+20, −20) give a net (+50, −10), the offset asserted
		// below.
		touch(body, MotionEvent.ACTION_DOWN, 100, 100);
		touch(body, MotionEvent.ACTION_MOVE, 130, 110);
		touch(body, MotionEvent.ACTION_MOVE, 150, 90);
		touch(body, MotionEvent.ACTION_UP, 150, 90);
		// This press and lift moves 1 pixel, and x stays at +50 below, so it is taken as a click,
		// not a move.
		touch(body, MotionEvent.ACTION_DOWN, 150, 90);
		touch(body, MotionEvent.ACTION_UP, 151, 90);
		// The wait is on the click count because the click is the last thing sent.
		Screens.until(() -> box.pointer()[2] == before[2] + 1);
		assertArrayEquals(new int[] {before[0] + 50, before[1] - 10, before[2] + 1}, box.pointer());

		int volume = box.volume();
		pad.findViewById(R.id.volume).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.volume_add).performClick();
		// Each press of volume_add adds 5, capped at 100; for example, 98 becomes 100.
		Screens.until(() -> box.volume() == Math.min(100, volume + 5));
		pad.findViewById(R.id.back_btn).performClick();
		Screens.until(() -> box.lastKey() == KeyEvent.KEYCODE_BACK);
	}

	/** Opened with no box chosen, the touchpad sends its keys to the box chosen meanwhile in the device list. */
	@Test
	public void sendsKeysToTheBoxChosenAfterItOpened() throws Exception {
		ChosenBox.menu();
		// The choice is cleared after the menu's setup, so the pad opens with no box.
		DeviceManager.newInstance().clearChoiceDevice();
		StbStub box = Stubs.box();
		ActivityController<TouchPadActivity> controller = Robolectric.buildActivity(TouchPadActivity.class,
				new Intent("com.galtedex.ott.phone.action.TOUCHPAD")).setup();
		DeviceManager.newInstance().setChoiceDevice(DeviceManager.newInstance().getMdnsList().get(0));
		// The test relies on the resume to make the pad take up the device chosen while it was
		// open.
		controller.pause().resume();
		controller.get().findViewById(R.id.menu).performClick();
		Screens.until(() -> box.lastKey() == KeyEvent.KEYCODE_MENU);
	}
}
