package com.galtedex.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 打开应用的数据库, 建好接口缓存表(CacheManager)与下载表(DownloadTable)
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS cache(_id integer primary key autoincrement,"
				+ "cacheUrl varchar,cacheData text,cacheTime varchar)");
		db.execSQL(DownloadTable.CREATE_TABLE);
	}

	/**
	 * The tables are made only where missing, so an older database keeps its rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
