/*
 * Checks email and mobile-number input by passing the string to TestingUtil and returning its
 * answer unchanged.
 */
package com.galtedex.dvbott.util;

import com.galtedex.dvbott.usercenter.util.TestingUtil;

/**
 * 用户资料输入的格式检查，规则同TestingUtil
 */
public class StringUtils {

	public static boolean checkEmail(String email) {
		return TestingUtil.isEmail(email);
	}

	public static boolean isMobileNO(String mobile) {
		return TestingUtil.isMobileNO(mobile);
	}
}
