/*
 * Opens and closes the app database through SqliteHelper, publishing the writable handle in the
 * static mSQLiteDatabase. open must run before close, because the helper is only created there;
 * helper and handle are static, so a later open on any instance replaces them.
 */
package com.galtedex.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.galtedex.util.log.IDFLog;

/**
 * 数据库管理对象
 * 
 */
public class DatabaseManager {
	static final public String DB_NAME = "dvbott.db";
	static final public int DB_VERSION = 2;
	public static SQLiteDatabase mSQLiteDatabase = null;
	private static final String TAG = "DatabaseManager";

	private static volatile DatabaseManager gManager = null;
	private Context mContext = null;
	private static SqliteHelper dh = null;

	public DatabaseManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 打开数据库
	 */
	public void open() {
		dh = new SqliteHelper(mContext, DB_NAME, null, DB_VERSION);
		mSQLiteDatabase = dh.getWritableDatabase();
		IDFLog.i("DatabaseManage open()");
	}

	/**
	 * 关闭数据库
	 */
	public void close() {
		dh.close();
		IDFLog.i("DatabaseManage close()");
	}

}
