/*
 * Checks the four local pickers of the upload chooser against files written under external
 * storage. Each test writes files with write and opens one picker with picker. It waits for that
 * picker to list only the files of its kind and clicks rows. Then it hands over to upload, which
 * checks the selection count and opens the file browser. upload then starts the upload and waits
 * for the names to appear in the kind's category. MediaStoreStub.install runs in setUp after
 * login.
 */
package com.galtedex.netdik.localmedia;

import static com.galtedex.netdik.NetDisk.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.galtedex.Screens;
import com.galtedex.dvbott.util.Session;
import com.galtedex.netdik.NetDisk;
import com.galtedex.netdik.activity.NetDiskCenterActivity;
import com.galtedex.netdik.activity.NetworkDiskFileBrowserActivity;
import com.galtedex.netdik.localmedia.image.LocalImageActivity;
import com.galtedex.netdik.localmedia.image.LocalImageChildActivity;
import com.galtedex.netdik.localmedia.music.LocalMusicActivity;
import com.galtedex.netdik.localmedia.other.LocalOtherActivity;
import com.galtedex.netdik.localmedia.video.LocalVideoActivity;
import com.galtedex.ott.phone.R;
import com.galtedex.transport.netdisk.dto.Content;
import com.welvivo.util.ftpclient.IDFFtpClient;
import com.welvivo.util.ftpclient.IDFFtpClientTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stubs.FtpStub;
import stubs.MediaStoreStub;

/**
 * The local pickers of the upload chooser: they list the files of the device's storage, and the
 * chosen one goes to the file browser, which uploads it to the network disk.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaPickersTest {

	@Before
	public void setUp() {
		NetDisk.loggedIn();
		MediaStoreStub.install();
	}

	@After
	public void tearDown() throws Exception {
		NetDisk.stop();
	}

	private static File write(String path, int bytes) throws Exception {
		// Paths are relative to external storage. Missing parent folders are made first, so a
		// nested path such as DCIM/Trip.2024/old/boat.jpg works in one call. The file holds the
		// given number of zero bytes.
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), new byte[bytes]);
		return file;
	}

	/** Opens the picker of one kind from the centre's upload chooser. */
	private static <T extends Activity> T picker(NetDiskCenterActivity centre, int kind) {
		// The upload chooser must open before the kind button is clicked. kind is a view id such
		// as R.id.selec_netdisk_pic_type.
		centre.findViewById(R.id.upload_layout).performClick();
		centre.findViewById(kind).performClick();
		return NetDisk.next(centre);
	}

	private static void click(AdapterView<?> view, int position) {
		// Fires the item listener with a null view and the position doubling as the row id.
		view.performItemClick(null, position, position);
	}

	@Test
	public void imagePickerUploadsChosenImage() throws Exception {
		write("DCIM/Trip.2024/beach.jpg", 2048);
		write("DCIM/Trip.2024/dunes.png", 10);
		write("DCIM/Trip.2024/old/boat.jpg", 10);
		write("Download/readme.txt", 10);
		NetDiskCenterActivity centre = NetDisk.centre();
		LocalImageActivity albums = picker(centre, R.id.selec_netdisk_pic_type);
		GridView folders = (GridView) albums.findViewById(R.id.image_folder);
		// Three images make two albums: boat.jpg sits alone in "old", while beach.jpg and
		// dunes.png share Trip.2024. readme.txt is no image and makes no album.
		Screens.until(() -> folders.getAdapter().getCount() == 2);
		assertEquals("old", text(folders.getAdapter().getView(0, null, folders), R.id.img_dir_name));
		// An album is named after its own folder only, so the dot in Trip.2024 is kept and DCIM is
		// not shown.
		assertEquals("Trip.2024", text(folders.getAdapter().getView(1, null, folders), R.id.img_dir_name));
		// Trip.2024 counts 2: only the images directly inside it, not boat.jpg in its subfolder.
		assertEquals("2", text(folders.getAdapter().getView(1, null, folders), R.id.img_count_text));

		click(folders, 1);
		LocalImageChildActivity images = NetDisk.next(albums);
		GridView grid = (GridView) images.findViewById(R.id.grid_view);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 of the album grid is the image that upload then expects as "beach.jpg" in
		// category 3.
		click(grid, 1);
		upload(images, 3, "beach.jpg");
	}

	@Test
	public void musicPickerUploadsChosenTrack() throws Exception {
		write("Music/tune.ogg", 10);
		write("Music/song.mp3", 10);
		write("Movies/clip.mp4", 10);
		LocalMusicActivity music = picker(NetDisk.centre(), R.id.selec_netdisk_music_type);
		ListView list = (ListView) music.findViewById(R.id.music_listView);
		// Only the two audio files are listed; clip.mp4 is left out.
		Screens.until(() -> list.getAdapter().getCount() == 2);
		// The first row reads "song" without its extension. Position 1 is then tune.ogg, which
		// must arrive in category 1.
		assertEquals("song", text(list.getAdapter().getView(0, null, list), R.id.music_name));
		click(list, 1);
		upload(music, 1, "tune.ogg");
	}

	@Test
	public void videoPickerUploadsChosenVideo() throws Exception {
		write("Movies/clip.mp4", 10);
		write("Music/song.mp3", 10);
		LocalVideoActivity videos = picker(NetDisk.centre(), R.id.selec_netdisk_video_type);
		ListView list = (ListView) videos.findViewById(R.id.local_video);
		// Only clip.mp4 is listed, not song.mp3, and it must arrive in category 2.
		Screens.until(() -> list.getAdapter().getCount() == 1);
		click(list, 0);
		upload(videos, 2, "clip.mp4");
	}

	@Test
	public void otherPickerUploadsChosenFiles() throws Exception {
		File readme = write("Download/readme.txt", 10);
		File report = write("Documents/report.pdf", 3000);
		write("Music/song.mp3", 10);
		write("DCIM/beach.jpg", 10);
		LocalOtherActivity others = picker(NetDisk.centre(), R.id.selec_netdisk_other_type);
		// This picker reuses the local_video list id.
		ListView list = (ListView) others.findViewById(R.id.local_video);
		// Two rows, the text and PDF files; the audio and image files belong to other pickers.
		Screens.until(() -> list.getAdapter().getCount() == 2);
		click(list, 0);
		click(list, 1);
		upload(others, 4, "readme.txt", "report.pdf");
		// An upload is done once its local path has left uploadMap. Only then are the stored
		// copies compared.
		Screens.until(() -> !IDFFtpClient.getInstance().uploadMap.containsKey(readme.getPath())
				&& !IDFFtpClient.getInstance().uploadMap.containsKey(report.getPath()));
		for (Content content : IDFFtpClientTest.list(Session.getInstance().getUserCode(), 4)) {
			String url = content.getFtpUrl();
			File local = "readme.txt".equals(content.getContentName()) ? readme : report;
			assertArrayEquals(Files.readAllBytes(local.toPath()), Files.readAllBytes(FtpStub.get().file(url.substring(url.indexOf("/", 7))).toPath()));
		}
	}

	/** Takes the choice to the file browser, which uploads it into the root folder of its kind. */
	private static void upload(Activity picker, int folder, String... names) {
		// The count is read from the decor view and must equal the select-count string formatted
		// with the number of names.
		assertEquals(picker.getString(R.string.netdisk_select_num_text, names.length), text(picker.getWindow().getDecorView(), R.id.select_count_text));
		picker.findViewById(R.id.choice_path_layout).performClick();
		NetworkDiskFileBrowserActivity browser = NetDisk.next(picker);
		// The browser's remove_place shows the upload-place text for the same count, proving that
		// the selection arrived.
		assertEquals(browser.getString(R.string.netdisk_upload_place, names.length), text(browser.getWindow().getDecorView(), R.id.remove_place));
		browser.findViewById(R.id.remove_place).performClick();
		// containsAll rather than equals, since the category may list other entries too.
		Screens.until(() -> NetDisk.namesIn(folder).containsAll(Arrays.asList(names)));
	}
}
