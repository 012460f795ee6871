/*
 * Checks DownloadHelper's transfer table on a database opened through DatabaseManager. Rows are
 * saved the way the browser screen queues them, then updated with progress and state, queried by
 * state filter and load type, and deleted. The tests show that a download and an upload of the
 * same resource are separate rows, and that each update or delete touches only the row of the load
 * type it names. setUp opens the database before building the helper, and tearDown closes it after
 * each test.
 */
package com.galtedex.util.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtedex.enums.FileType;
import com.galtedex.enums.LoadState;
import com.galtedex.enums.LoadType;
import com.galtedex.enums.VideoType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadHelperTest {
	private DatabaseManager manager;
	private DownloadHelper helper;

	@Before
	public void setUp() {
		manager = new DatabaseManager(RuntimeEnvironment.getApplication());
		manager.open();
		// The helper is built on the static database that open() sets, so open() must come first.
		helper = new DownloadHelper(DatabaseManager.mSQLiteDatabase);
	}

	@After
	public void tearDown() {
		manager.close();
	}

	/** A download as the browser screen queues it. */
	private DownloadInfo info(String resourceCode, LoadType loadType, String path) {
		DownloadInfo info = new DownloadInfo();
		info.setResourceCode(resourceCode);
		info.setUserCode("u1");
		info.setFileName("a.txt");
		info.setDownloadPath(path);
		info.setFtpHost("127.0.0.1:2121");
		info.setContentLength(2048);
		info.setVideoType(VideoType.HD);
		info.setFileType(FileType.OTHER);
		info.setLoadType(loadType);
		info.setLoadState(LoadState.WAITING_STATE);
		return info;
	}

	/**
	 * With no resource code, the query returns every row of user u1 for the given load type that
	 * the state filter lets through.
	 */
	private List<DownloadInfo> rows(int isDownloaded, LoadType loadType) {
		return helper.getDownloadInfoByResourceCode(null, null, isDownloaded, loadType, "u1");
	}

	@Test
	public void keepsStateAndProgressOfADownload() {
		helper.save(info("r1", LoadType.DOWNLOAD, "u1/a.txt"));
		// Progress and state are set by separate calls. The row is saved with WAITING_STATE and
		// its progress then set to 40.
		helper.update("r1", null, 40, LoadType.DOWNLOAD, "u1");
		helper.updateDownloadStatus("r1", null, LoadState.LOADING_STATE, LoadType.DOWNLOAD);
		DownloadInfo row = rows(DownloadHelper.DOWNLOADING, LoadType.DOWNLOAD).get(0);
		assertEquals(40f, row.getProcess(), 0f);
		assertEquals(LoadState.LOADING_STATE, row.getLoadState());
		assertEquals("127.0.0.1:2121", row.getFtpHost());

		helper.update("r1", null, 100, LoadType.DOWNLOAD, "u1");
		helper.updateDownloadStatus("r1", null, LoadState.COMPLETE_STATE, LoadType.DOWNLOAD);
		// At progress 100 with COMPLETE_STATE, the row leaves the DOWNLOADING list and shows under
		// DOWNLOADED.
		assertTrue(rows(DownloadHelper.DOWNLOADING, LoadType.DOWNLOAD).isEmpty());
		assertEquals(LoadState.COMPLETE_STATE, rows(DownloadHelper.DOWNLOADED, LoadType.DOWNLOAD).get(0).getLoadState());
	}

	/** One row per resource, load type and (for uploads) local path; deleting keeps the other type. */
	@Test
	public void savesEachTransferOnceAndDeletesByLoadType() {
		helper.save(info("r2", LoadType.DOWNLOAD, "u1/b.txt"));
		// Saving the same download again adds no second row.
		helper.save(info("r2", LoadType.DOWNLOAD, "u1/b.txt"));
		helper.save(info("r2", LoadType.UPLOAD, "/sdcard/b.txt"));
		// Uploads with different local paths are kept as two rows, even for the same resource.
		helper.save(info("r2", LoadType.UPLOAD, "/sdcard/c.txt"));
		assertEquals(1, rows(DownloadHelper.DOWNLOAD_ALL, LoadType.DOWNLOAD).size());
		assertEquals(2, rows(DownloadHelper.DOWNLOAD_ALL, LoadType.UPLOAD).size());
		// Rows belong to their user code. Asking for resource r2 with an empty user code finds
		// nothing.
		assertTrue(helper.getDownloadInfoByResourceCode("r2", null, 0, LoadType.DOWNLOAD, "").isEmpty());

		// Deleting the download rows of r2 leaves both of its upload rows in place.
		assertTrue(helper.delete("r2", null, LoadType.DOWNLOAD, "u1"));
		assertTrue(rows(DownloadHelper.DOWNLOAD_ALL, LoadType.DOWNLOAD).isEmpty());
		assertEquals(2, rows(DownloadHelper.DOWNLOAD_ALL, LoadType.UPLOAD).size());
	}

	/** Progress of a download leaves the upload of the same resource as it was. */
	@Test
	public void updatesOnlyTheRowOfItsLoadType() {
		helper.save(info("r3", LoadType.DOWNLOAD, "u1/d.txt"));
		helper.save(info("r3", LoadType.UPLOAD, "/sdcard/d.txt"));
		helper.update("r3", null, 40, LoadType.DOWNLOAD, "u1");
		helper.updateDownloadStatus("r3", null, LoadState.LOADING_STATE, LoadType.DOWNLOAD);
		DownloadInfo upload = rows(DownloadHelper.DOWNLOAD_ALL, LoadType.UPLOAD).get(0);
		// The upload of r3 keeps progress 0 and WAITING_STATE after the download's progress and
		// state were changed.
		assertEquals(0f, upload.getProcess(), 0f);
		assertEquals(LoadState.WAITING_STATE, upload.getLoadState());
		assertEquals(40f, rows(DownloadHelper.DOWNLOAD_ALL, LoadType.DOWNLOAD).get(0).getProcess(), 0f);
	}
}
