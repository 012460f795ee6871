package com.galtedex.multiscreen.multiscreen.momokan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.multiscreen.multiscreen.ChosenBox;
import com.galtedex.multiscreen.multiscreen.ScreenMainActivity;
import com.galtedex.ott.phone.R;

import java.net.DatagramSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import stubs.StbStub;
import stubs.Stubs;

/**
 * 摸摸看: the handshake with the box, the box's picture on the phone, the heartbeat, and the game
 * keys. Needs the test namespace of .ci/run (Wi-Fi, mDNS, the box's fixed ports).
 */
@RunWith(RobolectricTestRunner.class)
public class ReflectionActivityTest {

	private ActivityController<ReflectionActivity> controller;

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

	/** The menu's start button, after the box's handshake: the mirroring screen. */
	private ReflectionActivity mirror() throws Exception {
		ScreenMainActivity menu = ChosenBox.menu();
		menu.findViewById(R.id.multiscreen_bt_start_mmk).performClick();
		Intent[] next = new Intent[1];
		Screens.until(() -> (next[0] = shadowOf(menu).getNextStartedActivity()) != null);
		assertEquals(menu.getString(R.string.activity_reflection), next[0].getAction());
		controller = Robolectric.buildActivity(ReflectionActivity.class, next[0]).setup();
		return controller.get();
	}

	@Test
	public void mirrorsTheBoxWithHeartbeatAndGameKeys() throws Exception {
		ShadowSystemProperties.override("ro.multiscreen.mkq", "1");
		StbStub box = Stubs.box().multiscreen();
		box.setTopApp("com.example.racing", "com.example.racing.GameActivity");
		ReflectionActivity screen = mirror();

		assertEquals("udp", box.stream());
		ShadowVideoView video = shadowOf((android.widget.VideoView) screen.findViewById(R.id.video_view));
		assertEquals("udp://127.0.0.1:1234", video.getVideoPath());
		int beats = box.heartbeats();
		// the phone learns the game in front from the box's answers; its keys are kept under that name
		Screens.until(() -> box.heartbeats() >= beats + 2 && box.streamSettings().size() == 3
				&& "com.example.racing".equals(ReflectionHelpers.getField(screen, "mTVCurrentPackageName")));

		// The keys of the game in front are placed once (the setting button, twice) ...
		screen.findViewById(R.id.gameControlBtn).performClick();
		Screens.until(() -> true);
		screen.findViewById(R.id.gameControlBtn).performClick();
		View pad = screen.findViewById(R.id.iv_game_directControl);
		int[] at = new int[2];
		pad.getLocationInWindow(at);
		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		// ... then the phone's up key touches the box's screen at the top of the direction pad.
		screen.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		Screens.until(() -> box.touch().size() == 1);
		assertArrayEquals(new int[] {(at[0] + pad.getWidth() / 2) * 1280 / width, at[1] * 720 / height}, box.touch().get(0));
		screen.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		Screens.until(() -> box.touch().isEmpty());

		controller.pause();
		Screens.until(() -> box.stream() == null);
	}

	/** A game key dragged by (30, 50) on the key setting stands 30 to the right and 50 lower. */
	@Test
	public void dragsAGameKey() throws Exception {
		ShadowSystemProperties.override("ro.multiscreen.mkq", "1");
		ReflectionActivity screen = mirror();
		screen.findViewById(R.id.gameControlBtn).performClick();
		View circle = screen.findViewById(R.id.iv_game_circle);
		int[] from = new int[2];
		int[] to = new int[2];
		// the keys are laid out on the next frame
		AppStart.idle();
		circle.getLocationInWindow(from);
		circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		circle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 60, 0));
		AppStart.idle();
		circle.getLocationInWindow(to);
		assertArrayEquals(new int[] {from[0] + 30, from[1] + 50}, to);
	}

	/** The box stops answering: the phone tells the user, and closing the message leaves 摸摸看. */
	@Test
	public void leavesWhenTheBoxStopsAnswering() throws Exception {
		StbStub box = Stubs.box().multiscreen();
		ReflectionActivity screen = mirror();
		box.stopMultiscreen();
		Intent[] next = new Intent[1];
		Screens.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		assertEquals(CustomDialogActivity.class.getName(), screen.getPackageManager().resolveActivity(next[0], 0).activityInfo.name);
		CustomDialogActivity dialog = Robolectric.buildActivity(CustomDialogActivity.class, new Intent(next[0])).setup().get();
		assertEquals("设备没有响应", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

		dialog.findViewById(android.R.id.button1).performClick();
		assertTrue(dialog.isFinishing());
		shadowOf(screen).receiveResult(next[0], shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertTrue(screen.isFinishing());
	}

	/** The box's password field gets the focus: the phone shows its text and types into it. */
	@Test
	public void typesIntoTheBoxInputField() throws Exception {
		StbStub box = Stubs.box().multiscreen();
		ReflectionActivity screen = mirror();
		EditText input = (EditText) screen.findViewById(R.id.headcontentInput);

		Screens.until(() -> focus(box, "abc"));
		Screens.until(() -> "abc".equals(input.getText().toString()));
		input.append("123");
		Screens.until(() -> "abc123".equals(box.inputText()));
	}

	/** After a pause and a resume, the box's input field still shows its text on the phone. */
	@Test
	public void typesIntoTheBoxInputFieldAfterAPause() throws Exception {
		StbStub box = Stubs.box().multiscreen();
		ReflectionActivity screen = mirror();
		EditText input = (EditText) screen.findViewById(R.id.headcontentInput);
		controller.pause().resume();

		// the box answers the phone that offered itself last, so the focus is given until it arrives
		Screens.until(() -> focus(box, "abc") && "abc".equals(input.getText().toString()));
	}

	/** Leaving 摸摸看 frees the phone's heartbeat port. */
	@Test
	public void freesTheHeartbeatPortWhenPaused() throws Exception {
		StbStub box = Stubs.box().multiscreen();
		mirror();
		int beats = box.heartbeats();
		Screens.until(() -> box.heartbeats() > beats);
		controller.pause();
		// the port can be taken again only once the phone has closed its socket
		new DatagramSocket(box.heartbeatPort()).close();
	}

	/** Of two fingers on the picture, the lifted one is no longer pressed on the box. */
	@Test
	public void liftsTheFingerThatWasLifted() throws Exception {
		StbStub box = Stubs.box().multiscreen();
		ReflectionActivity screen = mirror();
		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		screen.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | second, 100));
		Screens.until(() -> box.touch().size() == 2);
		// the second finger goes up while the first has moved on
		screen.onTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | second, 120));
		Screens.until(() -> box.touch().get(0)[0] == 120 * 1280 / width);
		assertEquals(1, box.touch().size());
		assertArrayEquals(new int[] {120 * 1280 / width, 100 * 720 / height}, box.touch().get(0));
		// the last finger goes up too, so that no touch stays on the box
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 100, 0));
		Screens.until(() -> box.touch().isEmpty());
	}

	/**
	 * Two fingers with the ids 1 and 2 (finger 0 was lifted before): the first at (x, 100), the
	 * second at (200, 200).
	 */
	private static MotionEvent fingers(int action, float x) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i + 1;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = i == 0 ? x : 200;
			at[i].y = i == 0 ? 100 : 200;
		}
		return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static boolean focus(StbStub box, String text) {
		try {
			return box.focusInputField(text, true);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
