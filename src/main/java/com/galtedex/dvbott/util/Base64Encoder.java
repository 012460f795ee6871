/*
 * Static helper over android.util.Base64; NO_WRAP keeps the output on one line.
 */
package com.galtedex.dvbott.util;

import android.util.Base64;

/**
 * Base64编码(不换行)
 */
public class Base64Encoder {

	/**
	 * 编码；data为null时返回""
	 */
	public static String encode(byte[] data) {
		if (data == null) {
			return "";
		}
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
