package com.galtedex.multiscreen.flysee.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.tvremote.RemoteCenterActivityTest;
import com.galtedex.enums.PlayType;
import com.galtedex.multiscreen.flysee.util.ResourceInfo;
import com.galtedex.ott.phone.R;
import com.galtedex.protocol.core.Client;
import com.galtedex.protocol.enums.Cmd;
import com.galtedex.protocol.enums.CmdType;
import com.galtedex.protocol.enums.PlayerState;
import com.galtedex.protocol.util.IDFProtocolData;

import java.time.Duration;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Stubs;

/**
 * FlyControlPlayerActivity plays the video on the set-top box stand-in and controls it there.
 */
@RunWith(RobolectricTestRunner.class)
public class FlyControlPlayerActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
		RemoteCenterActivityTest.connectBox();
	}

	/** The box's own state, as its STATUS answer gives it. */
	public static JSONObject box() {
		try {
			String answer = Stubs.box().answer(new IDFProtocolData(Cmd.STATUS, CmdType.REQUEST, 1, null).coding());
			return new JSONObject(new JSONObject(answer).getString("Param"));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void playsTheVideoOnTheBoxAndControlsIt() {
		FlyControlPlayerActivity fly = open().get();
		// the box may still hold what an earlier test sent it
		Screens.until(() -> box().has("ResourceInfo") && "A001".equals(box().optJSONObject("ResourceInfo").optString("resourceCode")));
		assertEquals("A001", box().optJSONObject("ResourceInfo").optString("resourceCode"));

		// the box's volume (earlier tests may have turned it) read back onto the volume bar, once
		// the status sync begins
		SeekBar volume = (SeekBar) fly.findViewById(R.id.volume_bar);
		int boxVolume = box().optInt("Volume");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Screens.until(() -> volume.getProgress() == volume.getMax() * boxVolume / 100);

		pauseAndSeek(fly);
		// the bar is in ten-thousandths of the duration (6120 s)
		assertEquals("00:51:00", ((TextView) fly.findViewById(R.id.played_time)).getText().toString());
		Screens.until(() -> box().optInt("Progress") == 5000);

		SeekBar.OnSeekBarChangeListener turn = shadowOf(volume).getOnSeekBarChangeListener();
		turn.onStartTrackingTouch(volume);
		volume.setProgress(volume.getMax());
		turn.onStopTrackingTouch(volume);
		Screens.until(() -> box().optInt("Volume") == 100);

		fly.findViewById(R.id.back_to_phone).performClick();
		assertEquals(98, shadowOf(fly).getResultCode());
		assertEquals("A001", ((ResourceInfo) shadowOf(fly).getResultIntent().getParcelableExtra("ResourceInfo")).getResourceCode());
	}

	@Test
	public void passesOverAnEmptyReplyFromTheBox() {
		FlyControlPlayerActivity fly = open().get();
		fly.onSendData(null, "", Cmd.STATUS);
		assertFalse(fly.isFinishing());
	}

	/** Leaving the fly screen stops its status requests to the box. */
	@Test
	public void stopsTheStatusSyncWhenDestroyed() {
		ActivityController<FlyControlPlayerActivity> controller = open();
		// the status sync begins 5 s after the box has taken the play
		Screens.until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return Client.getInstance().isSyncingStatus();
		});

		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertFalse(Client.getInstance().isSyncingStatus());
	}

	/** The fly screen, opened as the player's fly button sends the VOD asset A001. */
	private static ActivityController<FlyControlPlayerActivity> open() {
		ResourceInfo info = new ResourceInfo();
		info.setPlayType(PlayType.VOD.getValue());
		info.setResourceCode("A001");
		info.setResourceName("长城往事");
		info.setDuration(6120000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_flycontrolplayer))
				.putExtra("ResourceInfo", info).putExtra("VolumeValue", 50);
		return Robolectric.buildActivity(FlyControlPlayerActivity.class, intent).setup();
	}

	/** Pauses the play on the fly screen, waits until the box has paused, then moves the bar to 5000 (ten-thousandths of the duration). */
	public static void pauseAndSeek(FlyControlPlayerActivity fly) {
		fly.findViewById(R.id.play_button).performClick();
		Screens.until(() -> box().optInt("PlayerState") == PlayerState.PAUSE.getValue());
		SeekBar progress = (SeekBar) fly.findViewById(R.id.progress_bar);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(progress);
		progress.setProgress(5000);
		seek.onStopTrackingTouch(progress);
	}
}
