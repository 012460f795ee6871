/*
 * Thin per-class wrapper: each getLogger call makes a new Logger, and all of them share one
 * LoggerOut.
 */
package com.galtedex.mes.androidsdk.util;

/**
 * SDK日志, 经 LoggerOut 输出; debug 只在 isDebug 为 true 时输出
 */
public class Logger {
	/**
	 * Shared by every Logger and read on each debug call, so changing it takes effect everywhere
	 * at once.
	 */
	public static boolean isDebug = false;

	private static final LoggerOut out = new LoggerOut();
	private final String className;

	private Logger(String className) {
		this.className = className;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}

	public void debug(String message) {
		if (isDebug) {
			out.out(className, message);
		}
	}

	/**
	 * Errors are always written, whatever isDebug is.
	 */
	public void error(String message, Throwable t) {
		out.err(className, message, t);
	}
}
