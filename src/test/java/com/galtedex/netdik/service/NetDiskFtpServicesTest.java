/*
 * Drives the download and upload services through EventAction posts on the application event bus
 * and watches the posts they send back. setUp starts all stubs, puts the stored user into Session
 * and logs the FTP client in. It also registers Events, which records every post as
 * "action:process". Download tests upload their files first, disconnect, start NetDiskFtpService
 * and post 2001 with the queue. The upload test starts NetDiskFtpUploadService and posts 2101 with
 * the target category. tearDown unregisters both receivers, then waits until Screens.running no
 * longer reports IDFFtpClient before disconnecting.
 */
package com.galtedex.netdik.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.galtedex.Screens;
import com.galtedex.dvbott.AppStart;
import com.galtedex.dvbott.MyApplication;
import com.galtedex.dvbott.util.EventAction;
import com.galtedex.dvbott.util.Session;
import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.enums.VideoType;
import com.galtedex.transport.dto.UserInfo;
import com.galtedex.transport.netdisk.dto.Content;
import com.galtedex.util.db.DownloadHelper;
import com.galtedex.util.db.DownloadInfo;
import com.welvivo.util.ftpclient.IDFFtpClient;
import com.welvivo.util.ftpclient.IDFFtpClientTest;

import android.app.Service;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.FtpStub;
import stubs.Stubs;

/** The transfer services, driven by the events that the network disk screens post. */
@RunWith(RobolectricTestRunner.class)
public class NetDiskFtpServicesTest {
	/**
	 * Category id of the "other" kind, used for every file these tests upload and list.
	 */
	private static final int OTHER = 4;
	private final Events events = new Events();
	private String userCode;
	private Service service;

	/** Records the services' posts as "action:process". */
	public static class Events {
		/**
		 * Synchronized because the services post from their own threads while the test reads.
		 * Readers still copy the list before they iterate over it.
		 */
		public final List<String> seen = Collections.synchronizedList(new ArrayList<String>());

		public void onEvent(EventAction event) {
			// A progress post with action 2006 and process 37, for example, is stored as
			// "2006:37".
			seen.add(event.getAction() + ":" + event.getProcess());
		}

		/** Progress posts of every percent, then the finish post (other parts' posts, such as a device search's, left aside). */
		void assertProgress(int update, int finish) {
			List<String> expected = new ArrayList<String>();
			List<String> transfer = new ArrayList<String>();
			for (int i = 1; i <= 100; i++) {
				expected.add(update + ":" + i);
			}
			expected.add(finish + ":100");
			// Iterates over a copy, so posts added meanwhile do not disturb the loop. Only the two
			// given actions are kept.
			for (String post : new ArrayList<String>(seen)) {
				if (post.startsWith(update + ":") || post.startsWith(finish + ":")) {
					transfer.add(post);
				}
			}
			// Starts at the first "update:1" post, and the next 101 posts must be 1 to 100 then
			// the finish at 100. With no such post, from is -1 and subList throws instead.
			int from = transfer.indexOf(update + ":1");
			assertEquals(expected, transfer.subList(from, from + 101));
		}
	}

	@Before
	public void setUp() {
		Stubs.startAll();
		UserInfo user = AppStart.storedUser();
		Session.getInstance().setUserInfo(user);
		Session.getInstance().setUserCode(user.getUserCode());
		userCode = user.getUserCode();
		IDFFtpClientTest.login(userCode);
		MyApplication.eventBus.register(events);
	}

	@After
	public void tearDown() throws Exception {
		MyApplication.eventBus.unregister(events);
		MyApplication.eventBus.unregister(service);
		// The client is disconnected only after the transfer work has stopped.
		Screens.until(() -> !Screens.running(IDFFtpClient.class.getName()));
		IDFFtpClient.getInstance().disconnect();
	}

	@Test
	public void downloadMovesAFileAndPostsItsProgress() throws Exception {
		byte[] bytes = new byte[102400];
		// 100 KB of zeros with a final 9, so a file cut short or padded fails the byte comparison.
		bytes[102399] = 9;
		Content content = IDFFtpClientTest.upload(userCode, OTHER, "song.txt", bytes, size -> { });
		// The setup upload leaves the client connected; it is disconnected before the service
		// starts.
		IDFFtpClient.getInstance().disconnect();
		service = Robolectric.buildService(NetDiskFtpService.class).create().startCommand(0, 1).get();
		DownloadInfo info = queued(content);
		MyApplication.eventBus.post(new EventAction(2001, Collections.singletonList(info), 0L));

		Screens.until(() -> events.seen.contains("2005:100"));
		// 2006 carries progress and 2005 the finish; every percent from 1 to 100 must appear in
		// order before it.
		events.assertProgress(2006, 2005);
		assertArrayEquals(bytes, Files.readAllBytes(saved("song.txt").toPath()));
		// the transfer has ended and the table records the download as complete
		Screens.until(() -> !IDFFtpClient.getInstance().downloadMap.containsKey(info.getDownloadPath())
				&& MyApplication.downloadHelper.getDownloadInfoByResourceCode(content.getContentID(), null,
						DownloadHelper.DOWNLOADED, LoadType.DOWNLOAD, userCode).get(0).getLoadState() == LoadState.COMPLETE_STATE);
	}

	@Test
	public void queuedDownloadsStartOneAfterTheOther() throws Exception {
		byte[] first = new byte[102400];
		first[102399] = 1;
		byte[] second = new byte[51200];
		second[51199] = 2;
		DownloadInfo one = queued(IDFFtpClientTest.upload(userCode, OTHER, "one.txt", first, size -> { }));
		DownloadInfo two = queued(IDFFtpClientTest.upload(userCode, OTHER, "two.txt", second, size -> { }));
		IDFFtpClient.getInstance().disconnect();
		service = Robolectric.buildService(NetDiskFtpService.class).create().startCommand(0, 1).get();
		MyApplication.eventBus.post(new EventAction(2001, Arrays.asList(one, two), 0L));

		// Two "2005:100" posts mean that both queued downloads finished; a copy of seen is
		// counted.
		Screens.until(() -> Collections.frequency(new ArrayList<String>(events.seen), "2005:100") == 2);
		assertArrayEquals(first, Files.readAllBytes(saved("one.txt").toPath()));
		assertArrayEquals(second, Files.readAllBytes(saved("two.txt").toPath()));
	}

	@Test
	public void aMissingFileDoesNotStopTheQueue() throws Exception {
		byte[] bytes = new byte[51200];
		bytes[51199] = 3;
		DownloadInfo gone = queued(IDFFtpClientTest.upload(userCode, OTHER, "gone.txt", new byte[10], size -> { }));
		// Appending ".removed" points this download at a path that does not exist on the server.
		gone.setDownloadPath(gone.getDownloadPath() + ".removed");
		DownloadInfo next = queued(IDFFtpClientTest.upload(userCode, OTHER, "next.txt", bytes, size -> { }));
		IDFFtpClient.getInstance().disconnect();
		service = Robolectric.buildService(NetDiskFtpService.class).create().startCommand(0, 1).get();
		// the newest row is tried first, so the missing file comes before the other one
		MyApplication.eventBus.post(new EventAction(2001, Arrays.asList(next, gone), 0L));

		Screens.until(() -> events.seen.contains("2005:100"));
		// The second file arrives whole, so the failed first one did not stop the queue.
		assertArrayEquals(bytes, Files.readAllBytes(saved("next.txt").toPath()));
	}

	private File saved(String name) {
		// Downloads land under CLIENT_ADDR, then the package name, then netdisk, by file name.
		return new File(MyApplication.CLIENT_ADDR + "/" + service.getPackageName() + "/netdisk/" + name);
	}

	/** The download as the file browser makes it from the file's FTP URL. */
	private DownloadInfo queued(Content content) {
		String url = content.getFtpUrl();
		DownloadInfo info = new DownloadInfo();
		info.setFtpHost(url.substring(url.indexOf("@") + 1, url.indexOf("/", 7)));
		info.setFtpUserCode(url.substring(url.indexOf("//") + 2, url.indexOf(":", 5)));
		info.setFtpPwd(url.substring(url.indexOf(":", 5) + 1, url.indexOf("@")));
		info.setDownloadPath(url.substring(url.indexOf("/", 7) + 1));
		info.setUserCode(userCode);
		info.setResourceCode(content.getContentID());
		info.setFileName(content.getContentName());
		// The size string is parsed as a float and truncated, so "100.5" would give 100.
		info.setContentLength((int) Float.parseFloat(content.getContentSize()));
		info.setVideoType(VideoType.HD);
		info.setFileType(FileType.OTHER);
		info.setLoadType(LoadType.DOWNLOAD);
		info.setLoadState(LoadState.WAITING_STATE);
		return info;
	}

	@Test
	public void uploadMovesAFileReportsItAndPostsItsProgress() throws Exception {
		service = Robolectric.buildService(NetDiskFtpUploadService.class).create().startCommand(0, 1).get();
		File local = new File(Environment.getExternalStorageDirectory(), "notes.txt");
		byte[] bytes = new byte[102400];
		bytes[102399] = 7;
		Files.write(local.toPath(), bytes);
		// the upload as the file browser makes it from the chosen files, into the folder shown
		DownloadInfo info = new DownloadInfo();
		info.setFileType(FileType.OTHER);
		info.setDownloadPath(local.getPath());
		info.setFileName("notes.txt");
		info.setResourceCode(UUID.randomUUID().toString());
		info.setLoadType(LoadType.UPLOAD);
		info.setVideoType(VideoType.SD);
		info.setLoadState(LoadState.WAITING_STATE);
		info.setUserCode(userCode);
		// Length in KB: 102400 bytes gives 100.
		info.setContentLength((int) (local.length() / 1024));
		EventAction add = new EventAction(2101, new ArrayList<DownloadInfo>(Collections.singletonList(info)), 0L);
		// extra carries the target category as text, and process carries the file type's value.
		add.setExtra(String.valueOf(OTHER));
		add.setProcess(FileType.OTHER.getValue());
		MyApplication.eventBus.post(add);

		// Waits for "2109:100", then checks the 2106 progress posts and the 2105 finish.
		Screens.until(() -> events.seen.contains("2109:100"));
		events.assertProgress(2106, 2105);
		Content listed = null;
		for (Content content : IDFFtpClientTest.list(userCode, OTHER)) {
			// Keeps the last listed content named notes.txt.
			listed = "notes.txt".equals(content.getContentName()) ? content : listed;
		}
		String url = listed.getFtpUrl();
		File stored = FtpStub.get().file(url.substring(url.indexOf("/", 7)));
		// The bytes are compared only after the local path has left uploadMap.
		Screens.until(() -> !IDFFtpClient.getInstance().uploadMap.containsKey(local.getPath()));
		assertArrayEquals(bytes, Files.readAllBytes(stored.toPath()));
	}
}
