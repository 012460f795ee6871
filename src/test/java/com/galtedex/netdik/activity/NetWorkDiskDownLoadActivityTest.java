/*
 * Logs a user in and uploads a 1.5 MB picture to the disk's FTP server. The picture is downloaded
 * through the file browser and checked on the finished tab of the download list. A paused video
 * row is then saved straight into the download database and checked on the downloading tab,
 * together with a progress update posted on the event bus. Every screen is reached through
 * NetDisk, which follows each started intent to the activity the manifest names and closes them in
 * tearDown.
 */
package com.galtedex.netdik.activity;

import static com.galtedex.netdik.NetDisk.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galtedex.Screens;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.enums.VideoType;
import com.galtedex.netdik.NetDisk;
import com.galtedex.ott.phone.R;
import com.galtedex.util.db.DownloadInfo;
import com.welvivo.util.ftpclient.IDFFtpClientTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/**
 * The download list, opened from the centre: a download's progress as the download service
 * reports it, and a file that the service fetched from the network disk's FTP server.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkDiskDownLoadActivityTest {

	@Before
	public void setUp() {
		// The session is filled directly, without going through the app's start.
		NetDisk.loggedIn();
	}

	@After
	public void tearDown() throws Exception {
		NetDisk.stop();
	}

	@Test
	public void showsProgressAndFinishedFile() throws Exception {
		String user = Session.getInstance().getUserCode();
		NetDiskCenterActivity centre = NetDisk.centre();
		// 1536 × 1024 bytes is 1.5 MB, which the size column later shows as 1.5M; the progress
		// callback is ignored.
		IDFFtpClientTest.upload(user, 3, "photo.jpg", new byte[1536 * 1024], size -> { });
		centre.findViewById(R.id.network_pic).performClick();
		NetworkDiskFileBrowserActivity browser = NetDisk.next(centre);
		ListView files = (ListView) browser.findViewById(R.id.file_list);
		// The download is not started until the browser lists exactly this one file.
		Screens.until(() -> names(files).equals(Collections.singletonList("photo.jpg")));
		browser.findViewById(R.id.other_item).performClick();
		NetDisk.tap(files, 0);
		browser.findViewById(R.id.download_icon).performClick();
		// The wait lasts until a download record exists for this user.
		Screens.until(() -> !MyApplication.downloadHelper.getDownloadInfoByResourceCode(null, null, 1, LoadType.DOWNLOAD, user).isEmpty());

		DownloadInfo paused = new DownloadInfo();
		paused.setResourceCode("film-1");
		paused.setFileName("film.mp4");
		paused.setUserCode(user);
		paused.setFileType(FileType.VIDEO);
		paused.setVideoType(VideoType.HD);
		paused.setLoadType(LoadType.DOWNLOAD);
		paused.setLoadState(LoadState.PAUSE_STATE);
		// A length of 2 × 1024 × 1024 and a process of 40 are expected to show as "2.0G" and
		// "40.0%" on the downloading tab.
		paused.setContentLength(2 * 1024 * 1024);
		paused.setProcess(40);
		// Saving the row directly creates a paused download with no transfer behind it.
		MyApplication.downloadHelper.save(paused);

		centre.findViewById(R.id.downloaded).performClick();
		NetWorkDiskDownLoadActivity downloads = NetDisk.next(centre);
		ListView list = (ListView) downloads.findViewById(R.id.download_list);
		// The finished tab opens first and lists only the picture; the paused film is not on it.
		assertEquals(Collections.singletonList("photo.jpg"), names(list));
		assertEquals("1.5M", NetDisk.text(NetDisk.adapter(list).getView(0, null, list), R.id.item_size));
		NetDisk.tap(list, 0);
		Intent shown = shadowOf(downloads).getNextStartedActivity();
		assertEquals(downloads.getString(R.string.activity_netdisk_local_pic_show), shown.getAction());
		// The viewer's first URI must be the downloaded file, at 1572864 bytes.
		assertEquals(1536 * 1024, new File(shown.getStringArrayListExtra("show_uriList").get(0)).length());

		downloads.findViewById(R.id.downloading_pager_btn).performClick();
		// The rows are read from the laid-out children, so the wait is for one row view to exist.
		Screens.until(() -> NetDisk.laidOut(list) == 1);
		View row = list.getChildAt(0);
		assertEquals("film.mp4", NetDisk.text(row, R.id.item_name));
		assertEquals("2.0G", NetDisk.text(row, R.id.item_size));
		assertEquals("40.0%", NetDisk.text(row, R.id.download_persent));
		// The event carries 70 as the progress and the resource code as its extra, which selects
		// the film's row; the row then shows "70%" with no decimal, unlike the stored "40.0%".
		EventAction progress = new EventAction(EventAction.ACTION_UPDATE_DOWNLOAD_FROM_SERVICE, null, 70L);
		progress.setExtra("film-1");
		MyApplication.eventBus.post(progress);
		Screens.until(() -> "70%".equals(NetDisk.text(list.getChildAt(0), R.id.download_persent)));
	}
}
