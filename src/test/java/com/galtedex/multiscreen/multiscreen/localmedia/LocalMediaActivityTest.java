/*
 * Drives the local media screen over a media store stub, filled from one-byte files written under
 * external storage: one picture in DCIM, one song and one video. The first test follows each of
 * the three pages to the intent its item starts and checks the extras that the next screen reads.
 * The second holds the store's lock while the screen is created and destroyed, so the loaders can
 * only finish afterwards. It then checks that the music page's empty hint still lands on the
 * destroyed screen's view.
 */
package com.galtedex.multiscreen.multiscreen.localmedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galtedex.Screens;
import com.galtedex.multiscreen.multiscreen.ScreenMainActivity;
import com.galtedex.multiscreen.multiscreen.localmedia.image.LocalImageChildActivity;
import com.galtedex.multiscreen.multiscreen.localmedia.image.MediaImage;
import com.galtedex.netdik.localmedia.music.MediaMusic;
import com.galtedex.ott.phone.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.MediaStoreStub;
import stubs.Stubs;

/**
 * The multiscreen menu's local media: the phone's pictures by folder, its songs and its videos,
 * each opening the screen that shows or plays it with what that screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaActivityTest {

	@Before
	public void setUp() {
		Stubs.startAll();
		// Installed before each test; the second test calls install again to get the instance
		// whose lock it holds.
		MediaStoreStub.install();
	}

	/**
	 * Writes a one-byte file at the path under external storage, making its folders first, and
	 * returns the absolute path that the started intents are expected to carry.
	 */
	private static String file(String path) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[] {1});
		return file.getAbsolutePath();
	}

	private static void click(AdapterView<?> list, int position) {
		// Builds the row view from the adapter and clicks it with position as both the position
		// and the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void opensPicturesSongsAndVideos() throws Exception {
		String picture = file("DCIM/beach.jpg");
		String song = file("Music/river.mp3");
		String video = file("Movies/clip.mp4");
		ScreenMainActivity menu = Robolectric.buildActivity(ScreenMainActivity.class,
				new Intent(RuntimeEnvironment.getApplication().getString(R.string.activity_screenmain))).setup().get();
		menu.findViewById(R.id.multiscreen_commphone_start_dlna).performClick();
		LocalMediaActivity media = Robolectric.buildActivity(LocalMediaActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();

		AdapterView<?> folders = (AdapterView<?>) media.findViewById(R.id.image_folder);
		// The folders load asynchronously, so the test waits until the single DCIM folder is
		// listed before reading its row.
		Screens.until(() -> folders.getAdapter().getCount() == 1);
		TextView folder = (TextView) folders.getAdapter().getView(0, null, folders).findViewById(R.id.img_dir_name);
		assertEquals("DCIM", folder.getText().toString());
		click(folders, 0);
		LocalImageChildActivity child = Robolectric.buildActivity(LocalImageChildActivity.class,
				shadowOf(media).getNextStartedActivity()).setup().get();
		click((AdapterView<?>) child.findViewById(R.id.grid_view), 0);
		Intent show = shadowOf(child).getNextStartedActivity();
		assertEquals(child.getString(R.string.activity_imageshow), show.getAction());
		// The picture screen gets the path list and the matching MediaImage list; the name is the
		// file name without its extension, beach from beach.jpg.
		assertEquals(picture, show.getStringArrayListExtra("show_uriList").get(0));
		assertEquals("beach", show.<MediaImage>getParcelableArrayListExtra("image_media_tag").get(0).getMediaName());

		((TextView) media.findViewById(R.id.music)).performClick();
		AdapterView<?> songs = (AdapterView<?>) media.findViewById(R.id.music_listView);
		Screens.until(() -> songs.getAdapter().getCount() == 1);
		click(songs, 0);
		Intent play = shadowOf(media).getNextStartedActivity();
		assertEquals(media.getString(R.string.activity_musicshow), play.getAction());
		assertEquals(song, play.<MediaMusic>getParcelableArrayListExtra("music_obj_list").get(0).getMediaUrl());

		((TextView) media.findViewById(R.id.video)).performClick();
		// The video page's list view exists only once that page is shown, hence this first wait
		// before the wait for its row.
		Screens.until(() -> media.findViewById(R.id.local_video) != null);
		AdapterView<?> videos = (AdapterView<?>) media.findViewById(R.id.local_video);
		Screens.until(() -> videos.getAdapter().getCount() == 1);
		click(videos, 0);
		Intent view = shadowOf(media).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(video, view.getData().toString());
		assertEquals("video/*", view.getType());
	}

	/** A screen closed before its empty music page shows its hint takes the late hint quietly. */
	@Test
	public void closedScreenTakesTheLateEmptyMusicHint() throws Exception {
		MediaStoreStub store = MediaStoreStub.install();
		ActivityController<LocalMediaActivity> screen;
		TextView empty;
		// the loaders wait for the media store (its queries hold its lock) until the screen is closed
		synchronized (store) {
			screen = Robolectric.buildActivity(LocalMediaActivity.class).setup();
			empty = (TextView) screen.get().findViewById(R.id.empty);
			// Destroyed and the main looper idled while the lock is still held, so no loader
			// result can reach the screen before it is gone.
			screen.pause().stop().destroy();
			shadowOf(Looper.getMainLooper()).idle();
		}
		// no songs: the music loader posts its hint
		String hint = screen.get().getString(R.string.empty_content_tips, screen.get().getString(R.string.local_music));
		// Once the lock is released, the music loader finds no songs and sets this hint on the old
		// view, and the test must not fail on the way.
		Screens.until(() -> hint.equals(empty.getText().toString()));
	}
}
