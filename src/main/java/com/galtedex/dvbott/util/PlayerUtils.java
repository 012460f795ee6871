/*
 * Static helpers for the player. They convert between guide time strings and epoch values in the
 * local time zone using DATE_FORMAT, convert between dp and px, toggle the fullscreen flag and
 * hide the soft keyboard. The date methods make a new formatter per call.
 */
package com.galtedex.dvbott.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galtedex.util.log.IDFLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 播放器用的工具：节目时间换算、dp/px换算、全屏切换、收起键盘
 */
public class PlayerUtils {
	/** 节目单(EPG)时间的格式，例如"2015-03-01 20:00:00"，按本机时区 */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * "yyyy-MM-dd HH:mm:ss"转成毫秒；为空或格式不对时返回0
	 */
	public static long dataToMillis(String date) {
		if (date == null) {
			return 0;
		}
		try {
			// trim() allows spaces around the text. A null date, checked above, and an unparsable
			// date both return 0.
			return new SimpleDateFormat(DATE_FORMAT).parse(date.trim()).getTime();
		} catch (ParseException e) {
			IDFLog.e("时间格式错误: " + date);
			return 0;
		}
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"转成秒；为空或格式不对时返回0
	 */
	public static long dataToSeconds(String date) {
		// Integer division drops the milliseconds, so 1500 ms gives 1 second. An invalid string
		// still gives 0.
		return dataToMillis(date) / 1000L;
	}

	/**
	 * 秒转成"yyyy-MM-dd HH:mm:ss"，substring(11)即为"HH:mm:ss"
	 */
	public static String secondsToData(long seconds) {
		// Multiplying by 1000L keeps the arithmetic in long, so large second counts don't overflow
		// int.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(seconds * 1000L));
	}

	/**
	 * 今天的日期"yyyy-MM-dd"
	 * @param deltatime 本地与服务器的时间差(秒)
	 */
	public static String getToDay(long deltatime) {
		// The offset is in seconds. An offset of -3600 shifts the clock back one hour, which
		// changes the date during the first hour after midnight.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + deltatime * 1000L));
	}

	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 before truncation rounds positive results to the nearest pixel. Example: 3 dp
		// at density 1.5 gives 4.5 + 0.5 = 5 instead of 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int Px2Dp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 隐藏状态栏，全屏
	 */
	public static void setFullScreen(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 退出全屏，显示状态栏
	 */
	public static void quitFullScreen(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * 收起软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from the focused view, which is why the keyboard is hidden
			// only when some view has focus.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
