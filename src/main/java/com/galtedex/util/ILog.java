/*
 * Prints log lines through logcat with its own level and file switch, separate from IDFLog's, and
 * appends them to files through IDFLog.writeToFile once configure has turned file output on. All
 * settings are static, so one configure call affects every caller.
 */
package com.galtedex.util;

import android.util.Log;

import com.galtedex.util.log.IDFLog;

/**
 * 多屏互动模块的日志, 级别与目录单独设置
 */
public class ILog {
	private static final String TAG = "ILog";
	private static int level = Log.VERBOSE;
	private static boolean writeFile = false;
	private static String logDir;

	public static void configure(boolean toFile, int logLevel, String dir, int days) {
		writeFile = toFile;
		level = logLevel;
		logDir = dir;
	}

	/**
	 * The tag of a line is the simple name of the calling class.
	 */
	public static String getTAG() {
		// Element 0 is getTAG itself and element 1 its caller, so the tag is the caller's class
		// without its package: com.a.Foo gives Foo, and an anonymous class gives Foo$1.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length > 1) {
			String name = trace[1].getClassName();
			return name.substring(name.lastIndexOf('.') + 1);
		}
		return TAG;
	}

	public static void print(int priority, String msg) {
		print(priority, TAG, msg);
	}

	public static void print(int priority, String tag, Object msg) {
		// Priorities follow android.util.Log, where a higher number is more severe; with level
		// WARN, a DEBUG line is dropped.
		if (priority < level) {
			return;
		}
		// A Throwable is printed as its full stack trace rather than as its toString text.
		String text = msg instanceof Throwable ? Log.getStackTraceString((Throwable) msg) : String.valueOf(msg);
		Log.println(priority, tag, text);
		if (writeFile && logDir != null) {
			IDFLog.writeToFile(logDir, tag, text);
		}
	}

	public static void e(String tag, String msg) {
		print(Log.ERROR, tag, msg);
	}

	public static void e(StackTraceElement[] trace) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement element : trace) {
			sb.append(element).append('\n');
		}
		print(Log.ERROR, TAG, sb.toString());
	}
}
