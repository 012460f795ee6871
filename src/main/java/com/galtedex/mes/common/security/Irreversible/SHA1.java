/*
 * Hashes bytes with the platform's SHA-1 MessageDigest and renders the result as hex text.
 */
package com.galtedex.mes.common.security.Irreversible;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA1 摘要(不可逆), 结果为40位小写十六进制
 */
public class SHA1 {

	public static String sha1(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking turns the signed byte into 0 to 255, so -16 becomes 240 and prints "f0";
				// 20 digest bytes give 40 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
