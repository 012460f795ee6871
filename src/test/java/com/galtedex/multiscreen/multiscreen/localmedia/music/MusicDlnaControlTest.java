/*
 * Drives the music player's hand-off to a DLNA renderer in Robolectric and checks each step
 * against a renderer stub. Each test first chooses a target through ChosenBox and then calls play.
 * play builds a one-song playlist, starts MusicShowActivity, follows its next started intent into
 * MusicDlnaControl, and waits on the renderer's reported URI, transport state and volume. The two
 * controllers are kept in fields so that tearDown can pause and destroy whatever was built, even
 * when a test fails partway.
 */
package com.galtedex.multiscreen.multiscreen.localmedia.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.galtedex.Screens;
import com.galtedex.multiscreen.dlna.MediaHandleUtil;
import com.galtedex.multiscreen.multiscreen.ChosenBox;
import com.galtedex.netdik.localmedia.music.MediaMusic;
import com.galtedex.ott.phone.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.DlnaRendererStub;
import stubs.Stubs;

/**
 * A song playing on the phone goes to the DLNA renderer, where the phone pauses, resumes and turns
 * it up. Needs the test namespace of .ci/run (Wi-Fi, DLNA search).
 */
@RunWith(RobolectricTestRunner.class)
public class MusicDlnaControlTest {

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards; the song file is created
	 * there.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * These stay null until play builds them, which is why tearDown checks them for null.
	 */
	private ActivityController<MusicShowActivity> player;
	private ActivityController<MusicDlnaControl> control;

	@Before
	public void setUp() {
		Stubs.startAll();
	}

	@After
	public void tearDown() throws Exception {
		// The control screen is torn down first because it was opened last, from the player.
		if (control != null) {
			control.pause().destroy();
		}
		if (player != null) {
			player.pause().destroy();
		}
		ChosenBox.leave();
	}

	@Test
	public void playsTheSongOnTheRendererAndControlsIt() throws Exception {
		// The renderer that play checks is the standalone stub, which matches this choice.
		ChosenBox.renderer();
		play(DlnaRendererStub.get());
	}

	/** The set-top box chosen on the device list plays the song on its own renderer. */
	@Test
	public void playsTheSongOnTheBoxAndControlsIt() throws Exception {
		// With the box chosen from the menu, the song must reach the box's own renderer rather
		// than the standalone one.
		ChosenBox.menu();
		play(Stubs.box().renderer());
	}

	private void play(DlnaRendererStub renderer) throws Exception {
		File file = dir.newFile("river.mp3");
		// ShadowMediaPlayer needs media info for this data source before the player can prepare
		// it. 200000 ms is 3 min 20 s, which matches the "03:20" set below, and the preparation
		// delay is 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(200000, 0));
		MediaMusic song = new MediaMusic();
		song.setMediaName("River");
		song.setMediaUrl(file.getPath());
		song.setMusicDuration("03:20");
		ArrayList<MediaMusic> songs = new ArrayList<MediaMusic>();
		songs.add(song);
		// The index 0 picks the only song in the list.
		player = Robolectric.buildActivity(MusicShowActivity.class, new Intent("com.galtedex.ott.phone.action.MUSICSHOW")
				.putExtra("music_Index", 0).putParcelableArrayListExtra("music_obj_list", songs)).setup();

		player.get().findViewById(R.id.btn_dlna).performClick();
		Intent next = shadowOf(player.get()).getNextStartedActivity();
		// The DLNA button must start the control screen's action; that same intent, extras
		// included, is used to build the screen.
		assertEquals(player.get().getString(R.string.activity_musicdlnacontrol), next.getAction());
		control = Robolectric.buildActivity(MusicDlnaControl.class, next).setup();
		MusicDlnaControl screen = control.get();
		// The renderer is expected to receive the HTTP URL derived from the local path, not the
		// path itself.
		String url = MediaHandleUtil.generateHttp(file.getPath());
		Screens.until(() -> url.equals(renderer.currentUri()) && "PLAYING".equals(renderer.transportState()));

		// The button shows what the renderer does (pause while it plays) and switches it.
		ImageButton button = (ImageButton) screen.findViewById(R.id.control_play);
		// While the renderer plays, the button shows pause_press.
		Screens.until(() -> button.getDrawable() != null
				&& shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.pause_press);
		button.performClick();
		Screens.until(() -> "PAUSED_PLAYBACK".equals(renderer.transportState()));
		// The screen asks the renderer for its state once a second.
		long polled = System.currentTimeMillis() + 2500;
		// Waiting 2.5 s covers at least two one-second polls, so the icon below reflects the state
		// the renderer reported, not only the click.
		Screens.until(() -> System.currentTimeMillis() > polled);
		assertEquals(R.drawable.play_press, shadowOf(button.getDrawable()).getCreatedFromResId());
		button.performClick();
		Screens.until(() -> "PLAYING".equals(renderer.transportState()));

		// This baseline is read first because the bar and the key press are both checked against
		// it.
		int volume = renderer.volume();
		screen.findViewById(R.id.volume).performClick();
		SeekBar bar = (SeekBar) screen.findViewById(R.id.volume_bar);
		Screens.until(() -> bar.getProgress() == volume);
		// One volume-up key is expected to raise the renderer by 10, for example from 30 to 40.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		Screens.until(() -> renderer.volume() == volume + 10);
	}
}
