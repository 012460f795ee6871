/*
 * Formats a date as log text with a new SimpleDateFormat on each call, so concurrent callers share
 * no formatter state.
 */
package com.galtedex.multiscreen.multiscreen.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志中的时间文字
 */
public class TextHelper {

	/** 精确到秒："yyyy-MM-dd HH:mm:ss" */
	public static String getDateSS(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
