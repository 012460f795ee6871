/*
 * Two static format checks. The regular expressions are compiled once and shared.
 */
package com.galtedex.dvbott.usercenter.util;

import java.util.regex.Pattern;

/**
 * 手机号、邮箱的格式检查
 */
public class TestingUtil {
	/** 大陆手机号：1开头，第二位3-9，共11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** 邮箱：name@domain.tld */
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 是否手机号；null返回false
	 */
	public static boolean isMobileNO(String mobile) {
		// matches() must cover the whole string, so an 11-digit number starting 13 passes, while
		// one starting 12 or with a + prefix fails.
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 是否邮箱地址；null返回false
	 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
