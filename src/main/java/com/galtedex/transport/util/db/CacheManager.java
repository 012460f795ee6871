/*
 * Stores and reads cached responses in a SQLite table named cache, keyed by URL with a text
 * timestamp. Inserts and updates stamp rows with the current local time as "yyyy-MM-dd HH:mm:ss",
 * whose string order matches time order, which both the newest-first lookup and the date-based
 * cleanup rely on. updateCacheByUrl changes only existing rows, so a URL's first entry goes
 * through insertCache. Failures are logged, not thrown.
 */
package com.galtedex.transport.util.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.galtedex.util.log.IDFLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CacheManager {

    // 通过url获取缓存
    public static String getCacheByUrl(SQLiteDatabase db, String url) {
        Cursor c = null;
        try {
            String sql = "SELECT  cacheData FROM cache WHERE cacheUrl=? ORDER BY cacheTime DESC";
            IDFLog.i("getCacheByUrl:" + sql);
            // String.valueOf turns a null url into the text "null", so the query then matches only
            // rows stored under that text.
            c = db.rawQuery(sql, new String[] { String.valueOf(url) });
            int columnIndex = c.getColumnIndex("cacheData");
            // An empty string means no cached row, while the null returned after the catch means
            // the query failed.
            String result = "";
            // 取得最新结果
            if (c.moveToFirst()) {
                result = c.getString(columnIndex);
            }
            c.close();
            IDFLog.i(url + "=" + result);
            return result;
        } catch (Exception e) {
            IDFLog.e(e.getStackTrace());
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    // 通过url更新缓存
    public static void updateCacheByUrl(SQLiteDatabase db, String url, String cachedata) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateTime = simpleDateFormat.format(new java.util.Date());
            String sql = "UPDATE cache SET cacheData=?,cacheTime=? WHERE cacheUrl=?";
            IDFLog.i("updateCacheByUrl:" + sql);
            // Every row with this URL gets the new data and time; if none exists, nothing is
            // written.
            db.execSQL(sql, new Object[] { cachedata, currentDateTime, url });
        } catch (SQLException e) {
            IDFLog.e("updateCacheByUrl:" + e.getMessage());
        }
    }

    // 增加缓存
    public static void insertCache(SQLiteDatabase db, String url, String cachedata) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateTime = simpleDateFormat.format(new java.util.Date());
            ContentValues values = new ContentValues();

            values.put("cacheData", cachedata);
            values.put("cacheUrl", url);
            values.put("cacheTime", currentDateTime);
            db.insert("cache", null, values);
        } catch (Exception e) {
            IDFLog.e(e.getMessage());
        }
    }

    // 通过日期清理缓存
    public static void cleanCacheByDate(SQLiteDatabase db, int date) {
        try {
            GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
            gc.setTime(new Date());
            // Moves the cutoff back by date days; with date 7 the cutoff is the calendar day seven
            // days before today.
            gc.add(Calendar.DATE, -date);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String strTime = dateFormat.format(gc.getTime());

            // Stored times carry a time part, so a row from the cutoff day itself sorts after the
            // bare day string and is kept; only rows from earlier days are deleted.
            String sql = "DELETE FROM cache WHERE cacheTime < '" + strTime + "'";

            IDFLog.i("cleanCacheByDate:" + sql);
            db.execSQL(sql);
        } catch (SQLException e) {
            IDFLog.e("cleanCacheByDate:" + e.getMessage());
        }
    }
}
