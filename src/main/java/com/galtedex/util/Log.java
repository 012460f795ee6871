/*
 * Sends error lines straight to logcat; a null message is printed as the text null.
 */
package com.galtedex.util;

/**
 * 调试日志, 转到android.util.Log
 */
public class Log {

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
