/*
 * Prints log lines to logcat above a chosen level and, once configure turns it on, also appends
 * each line to a per-day file in the log directory. configure also deletes old files in that
 * directory, and processGlobalException chains a handler so that crashes pass through print first.
 * The settings are static and shared by all callers, and the short v/d/i/w/e methods all funnel
 * into print(tag, priority, msg).
 */
package com.galtedex.util.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志工具: 按级别输出到logcat, configure打开时同时写入日志目录下的按日文件
 */
public class IDFLog {
	private static final String TAG = "IDFLog";
	private static boolean writeFile = false;
	private static int level = Log.VERBOSE;
	private static String logDir;
	private static int keepDays = 30;

	/**
	 * @param toFile 是否写文件
	 * @param logLevel android.util.Log的级别, 低于此级别的日志不输出
	 * @param dir 日志目录
	 * @param days 日志文件保留天数
	 */
	public static void configure(boolean toFile, int logLevel, String dir, int days) {
		writeFile = toFile;
		level = logLevel;
		logDir = dir;
		keepDays = days;
		// Pruning happens here, each time configure runs, using the new days value.
		cleanOldFiles(dir, days);
	}

	/**
	 * 未捕获的异常先写入日志, 再交给原来的处理者
	 */
	public static void processGlobalException(Context context) {
		// The earlier handler is captured before being replaced, so a crash still reaches it after
		// being logged; calling this twice wraps the first wrapper and logs each crash twice.
		final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				print(TAG, Log.ERROR, Log.getStackTraceString(e));
				if (old != null) {
					old.uncaughtException(t, e);
				}
			}
		});
	}

	public static void print(int priority, String msg) {
		print(TAG, priority, msg);
	}

	public static void v(String msg) { print(TAG, Log.VERBOSE, msg); }
	public static void v(String tag, String msg) { print(tag, Log.VERBOSE, msg); }
	public static void d(String msg) { print(TAG, Log.DEBUG, msg); }
	public static void d(String tag, String msg) { print(tag, Log.DEBUG, msg); }
	public static void i(String msg) { print(TAG, Log.INFO, msg); }
	public static void i(String tag, String msg) { print(tag, Log.INFO, msg); }
	public static void w(String msg) { print(TAG, Log.WARN, msg); }
	public static void w(String tag, String msg) { print(tag, Log.WARN, msg); }
	public static void e(String msg) { print(TAG, Log.ERROR, msg); }
	public static void e(String tag, String msg) { print(tag, Log.ERROR, msg); }
	/**
	 * The message and the stack trace go out as one entry, joined by a newline.
	 */
	public static void e(String msg, Throwable t) { print(TAG, Log.ERROR, msg + '\n' + Log.getStackTraceString(t)); }

	public static void e(StackTraceElement[] trace) {
		e(TAG, trace);
	}

	public static void e(String tag, StackTraceElement[] trace) {
		StringBuilder sb = new StringBuilder();
		// One frame per line, the same layout that ILog.e(trace) uses.
		for (StackTraceElement element : trace) {
			sb.append(element).append('\n');
		}
		print(tag, Log.ERROR, sb.toString());
	}

	static void print(String tag, int priority, String msg) {
		// Levels are android.util.Log priorities, from VERBOSE 2 up to ERROR 6; with level INFO,
		// d() and v() lines are dropped.
		if (priority < level) {
			return;
		}
		// A null tag falls back to TAG for logcat, and a null message prints as the text null.
		Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
		if (writeFile && logDir != null) {
			writeToFile(logDir, tag, String.valueOf(msg));
		}
	}

	/**
	 * Synchronized so that lines from different threads, including ILog's, don't interleave within
	 * a file; the file is reopened in append mode for every line.
	 */
	public static synchronized void writeToFile(String dir, String tag, String msg) {
		try {
			File folder = new File(dir);
			folder.mkdirs();
			Date now = new Date();
			// Day and time come from the same Date, so a line stamped 23:59:59.999 lands in that
			// day's file even if the clock turns over while writing.
			String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
			FileWriter writer = new FileWriter(new File(folder, day + ".log"), true);
			try {
				writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + tag + " " + msg + "\n");
			} finally {
				writer.close();
			}
		} catch (Exception e) {
			// 日志目录不可写时只输出到logcat
		}
	}

	static void cleanOldFiles(String dir, int days) {
		File[] files = dir == null ? null : new File(dir).listFiles();
		if (files == null) {
			return;
		}
		// The 24L makes the product long: 30 days is 2,592,000,000 ms, which is beyond int's
		// 2,147,483,647. With days 0 the limit is now, so nearly every file is removed.
		long limit = System.currentTimeMillis() - days * 24L * 3600 * 1000;
		for (File file : files) {
			// Any regular file in the directory counts, not only .log files, and age is judged by
			// last-modified time; subdirectories are left alone.
			if (file.isFile() && file.lastModified() < limit) {
				file.delete();
			}
		}
	}
}
