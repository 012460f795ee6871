/*
 * Checks two groups of multiscreen rules that need no running box. The first is how the easybus
 * command classes split a datagram into its module line and message and read their own fields,
 * with the 3DES round trip for IME passwords. The second is how ReflectionActivity answers back
 * presses and heartbeat messages. The second test adds and chooses a fixed mDNS device before it
 * opens the screen, and tearDown undoes both and destroys the screen, so the shared DeviceManager
 * carries no choice into later tests.
 */
package com.galtedex.multiscreen.multiscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;

import com.galtedex.easycontrol.inputcontrol.HeartCommand;
import com.galtedex.easycontrol.setting.SettingCommand;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.devicelist.mdnsdevice.MdnsDevice;
import com.galtedex.multiscreen.multiscreen.momokan.ReflectionActivity;
import com.galtedex.multiscreen.multiscreen.util.Des3;
import com.galtedex.ott.phone.R;
import com.galtedex.packageinfo.PackageCommand;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MultiscreenRulesTest {

	/**
	 * The same instance is added, chosen and later removed, so tearDown removes the very object
	 * that was added.
	 */
	private final MdnsDevice box = new MdnsDevice("box", "127.0.0.1", "AA:00:00:00:00:01");
	/**
	 * Set only by mirroringScreenRules; it stays null after easybusMessages, which is why tearDown
	 * checks it before destroying.
	 */
	private ActivityController<ReflectionActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().destroy();
		}
		// The DeviceManager instance outlives each test, so the choice and the added box are
		// dropped here even when an assertion failed midway.
		DeviceManager.newInstance().clearChoiceDevice();
		DeviceManager.newInstance().removeMdnsDevice(box);
	}

	private static byte[] bytes(String text) {
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * easybus datagrams: a module line, then the message; each kind reads only its own fields
	 * (names missing from a package answer are ""), and IME passwords travel 3DES-encrypted.
	 */
	@Test
	public void easybusMessages() throws Exception {
		HeartCommand heart = new HeartCommand();
		// A heartbeat is written as its module line "heart", a newline, then the message text.
		assertEquals("heart\neasyheartbeat", new String(heart.toBytes(), StandardCharsets.UTF_8));
		// getMsgDataBytes returns what follows the module line, here force_interrupted; for null
		// it gives an empty array rather than failing.
		assertEquals("force_interrupted", new String(heart.getMsgDataBytes(bytes("heart\nforce_interrupted")), StandardCharsets.UTF_8));
		assertEquals(0, heart.getMsgDataBytes(null).length);

		PackageCommand top = new PackageCommand("topapp");
		// The answer carries toppackage only, so topactivity reads as "" rather than null.
		top.dataFromBytes(top.getMsgDataBytes(bytes("package\n{\"toppackage\":\"com.example.game\"}")));
		assertEquals("com.example.game", top.getToppackage());
		assertEquals("", top.getTopactivity());
		SettingCommand setting = new SettingCommand();
		// A heartbeat datagram sets none of a SettingCommand's fields, which stay null, unlike the
		// "" of PackageCommand.
		setting.dataFromBytes(setting.getMsgDataBytes(bytes("heart\neasyheartbeat")));
		assertNull(setting.getAction());
		assertNull(setting.getSensorStatusEntity());

		// The encoded text must not contain the plain characters, and decode must give back the
		// exact string, space and digit included.
		String secret = Des3.encode("密码 1");
		assertFalse(secret.contains("密码"));
		assertEquals("密码 1", Des3.decode(secret));
	}

	/**
	 * On the mirroring screen, back goes to the box, but with the box's home in front it takes two
	 * presses to leave; a lost heartbeat or a box that hangs up ends in a note why.
	 */
	@Test
	public void mirroringScreenRules() {
		// The box is added and chosen before the screen is built, as the device list would leave
		// it.
		DeviceManager.newInstance().addMdnsDevice(box);
		DeviceManager.newInstance().setChoiceDevice(box);
		controller = Robolectric.buildActivity(ReflectionActivity.class,
				new Intent("com.galtedex.ott.phone.action.REFLECTION").putExtra("protocol", "udp")).setup();
		ReflectionActivity screen = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Before any heartbeat has named an activity in front, back is consumed (onKeyDown returns
		// true) and the screen stays open.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(screen.isFinishing());
		// After a message with what 1009 and an activity name as obj, the first back shows
		// mmk_exit_toast without finishing, and only the second one finishes.
		screen.onHeartBeatListener(Message.obtain(null, 1009, "com.longvision.gzportal.MainActivity"));
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(screen.getString(R.string.mmk_exit_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(screen.isFinishing());

		// With what 1006, arg1 0 starts a screen whose msg extra is mmk_noreponse_tips and arg1 1
		// one with mmk_interrupted_tips; getNextStartedActivity takes each started intent in turn.
		Message lost = Message.obtain(null, 1006, 0, 1);
		screen.onHeartBeatListener(lost);
		assertEquals(screen.getString(R.string.mmk_noreponse_tips), shadowOf(screen).getNextStartedActivity().getStringExtra("msg"));
		screen.onHeartBeatListener(Message.obtain(null, 1006, 1, 1));
		assertEquals(screen.getString(R.string.mmk_interrupted_tips), shadowOf(screen).getNextStartedActivity().getStringExtra("msg"));
	}
}
