package com.galtedex.mes.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	public static String dateToStr(Date date, String pattern) {
		// Builds a new SimpleDateFormat per call, since that class is not thread-safe; it uses the
		// default locale and time zone.
		return new SimpleDateFormat(pattern).format(date);
	}
}
