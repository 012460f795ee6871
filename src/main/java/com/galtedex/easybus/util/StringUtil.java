/*
 * Null-safe emptiness checks; a string made only of whitespace counts as not empty.
 */
package com.galtedex.easybus.util;

/**
 * 字符串判空
 */
public class StringUtil {

	/** null或长度为0 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
