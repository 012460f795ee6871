/*
 * Turns a string into its MD5 digest as lowercase hex.
 */
package com.galtedex.dvbott.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要，小写十六进制
 */
public class MD5Util {

	public static String getMD5(String text) {
		try {
			// Encoding the text as UTF-8 makes the same text give the same digest on every device.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x writes each byte as two hex digits using its unsigned value, so byte -1
				// gives "ff", and 16 bytes give 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
