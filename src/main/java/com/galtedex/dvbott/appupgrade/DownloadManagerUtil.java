/*
 * Wraps the system DownloadManager in one shared instance. addDownloadTask enqueues a request and
 * returns its id. getStatusById and getUpgradeDownloadUri query by id, read only the first row and
 * always close the cursor. getUpgradeDownloadUri takes its id from the preference key
 * "downloadId", so it finds a file only when that key holds an id returned by addDownloadTask.
 */
package com.galtedex.dvbott.appupgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.galtedex.dvbott.util.PreferencesUtils;

import java.io.File;

/**
 * 通过系统DownloadManager下载升级包，并查询下载任务的状态与文件位置
 */
public class DownloadManagerUtil {

	private static DownloadManagerUtil sInstance;

	private final DownloadManager downloadManager;

	private DownloadManagerUtil(Context context) {
		// Uses the application context, so the shared instance does not keep an activity alive.
		downloadManager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
	}

	public static synchronized DownloadManagerUtil getInstance(Context context) {
		// Only the first call's context is used; later calls return the existing instance.
		if (sInstance == null) {
			sInstance = new DownloadManagerUtil(context);
		}
		return sInstance;
	}

	/**
	 * 把url下载到外部存储根目录下的dir/fileName(UpdateUtils在那里找升级包)，返回下载任务的id
	 */
	public long addDownloadTask(Context context, String url, String dir, String fileName) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		// Example: dir "upgrade" and fileName "app.apk" give the path upgrade/app.apk under the
		// external storage root.
		request.setDestinationUri(Uri.fromFile(new File(new File(Environment.getExternalStorageDirectory(), dir), fileName)));
		request.setTitle(fileName);
		return downloadManager.enqueue(request);
	}

	/**
	 * 下载任务的状态(DownloadManager.STATUS_*)，没有这个任务时为-1
	 */
	public int getStatusById(long downloadId) {
		// A null cursor and an empty result both give -1.
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return -1;
		}
		try {
			// The finally block closes the cursor on both the found and the not-found path.
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * 上次升级下载(preferences中的downloadId)的本地文件，没有时为null
	 */
	public Uri getUpgradeDownloadUri(Context context) {
		long downloadId = PreferencesUtils.getLongPreferences(context, "downloadId");
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				// A null local URI column gives null, the same as when no row matches.
				String local = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				return local == null ? null : Uri.parse(local);
			}
			return null;
		} finally {
			cursor.close();
		}
	}
}
