/*
 * Runs a full DLNA push. The renderer stub is found by a real device search, and the player starts
 * local playback of a file whose duration Robolectric's media player has been told. The DLNA
 * button then hands playback to the renderer. After that the player's controls act on the
 * renderer, and the renderer's duration, play state, position and volume come back to the player's
 * views. A second press of the DLNA button ends the push.
 */
package com.galtedex.dvbott.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.dvbott.video.player.dlna.DlnaBridging;
import com.galtedex.multiscreen.devicelist.DeviceManager;
import com.galtedex.multiscreen.dlna.DlnaManager;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.ott.phone.R;

import java.time.Duration;

import org.cybergarage.upnp.std.av.controller.MediaController;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.DlnaRendererStub;
import stubs.Stubs;

/**
 * VideoPlayer plays a local video and pushes it to the DLNA renderer stand-in, which it then
 * controls.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

	private static final String VIDEO = "/sdcard/Movies/walk.mp4";

	@Before
	public void setUp() {
		Stubs.startAll();
		// Clears the chosen device so the push has to go through the device list.
		DeviceManager.newInstance().clearChoiceDevice();
		// Without registered media info the shadow media player cannot prepare the file. 600000 ms
		// is ten minutes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file://" + VIDEO), new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	@Test
	public void pushesThePlayingVideoToTheRendererAndControlsItThere() {
		DlnaRendererStub renderer = DlnaRendererStub.get();
		// generateHttp gives the address under which the player serves the local file, which is
		// what the renderer should receive. The renderer reports 600 seconds for it, read back
		// below as 0:10:00.
		String pushed = MediaHandleUtil.generateHttp(VIDEO);
		renderer.mediaDuration(pushed, 600);
		// the renderer found, as the device search leaves it in DeviceManager
		MediaController search = DlnaManager.getInstance().getMediaController();
		search.search();
		Screens.until(() -> !search.getDeviceList().isEmpty());
		DeviceManager.newInstance().setDlnaList(search.getDeviceList());

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class).putExtra("sourceType", 3)
				.putExtra("playUrl", VIDEO).putExtra("assertTitle", "Walk");
		VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
		player.findViewById(R.id.start_play).performClick();
		// Two seconds of looper time let local playback start before the push.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		player.findViewById(R.id.dlna_button).performClick();
		// The first row of the device dialog must be the renderer, and clicking that row starts
		// the push.
		ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
		assertEquals(renderer.friendlyName(), ((TextView) devices.getAdapter().getView(0, null, devices).findViewById(R.id.device_name)).getText().toString());
		devices.performItemClick(null, 0, 0);

		Screens.until(() -> "PLAYING".equals(renderer.transportState()));
		assertEquals(pushed, renderer.currentUri());
		// the renderer's state read back: its duration, then its position
		TextView duration = (TextView) player.findViewById(R.id.movie_duration);
		Screens.until(() -> "0:10:00".equals(duration.getText().toString()));
		View play = player.findViewById(R.id.play_button);
		// The play button showing the pause drawable means the player reads the renderer as
		// playing.
		Screens.until(() -> shadowOf(play.getBackground()).getCreatedFromResId() == R.drawable.btn_pause);
		TextView played = (TextView) player.findViewById(R.id.played_time);

		// Pressing play while playing pauses the renderer.
		play.performClick();
		Screens.until(() -> "PAUSED_PLAYBACK".equals(renderer.transportState()));

		SeekBar progress = (SeekBar) player.findViewById(R.id.progress_bar);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(progress);
		// Progress is in milliseconds, so 90000 is 90 seconds. It shows as 00:01:30 once the seek
		// reaches the renderer and its position is read back.
		progress.setProgress(90000);
		seek.onStopTrackingTouch(progress);
		Screens.until(() -> "00:01:30".equals(played.getText().toString()));

		SeekBar volume = (SeekBar) player.findViewById(R.id.volume_bar);
		SeekBar.OnSeekBarChangeListener turn = shadowOf(volume).getOnSeekBarChangeListener();
		turn.onStartTrackingTouch(volume);
		// The volume set through the bar must reach the renderer unchanged.
		volume.setProgress(30);
		turn.onStopTrackingTouch(volume);
		Screens.until(() -> renderer.volume() == 30);

		// The second press ends the push: the renderer stops and the player leaves DLNA mode.
		player.findViewById(R.id.dlna_button).performClick();
		Screens.until(() -> "STOPPED".equals(renderer.transportState()));
		assertFalse(DlnaBridging.isDlnaMode);
	}
}
