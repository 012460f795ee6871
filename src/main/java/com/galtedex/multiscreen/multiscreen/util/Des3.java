/*
 * Encrypts and decrypts strings with triple DES in CBC mode under a fixed key and IV. Ciphertext
 * is single-line Base64 and plain text is UTF-8. A new Cipher is built for every call, so calls on
 * different threads share no cipher state.
 */
package com.galtedex.multiscreen.multiscreen.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 输入法传送密码框内容时用的3DES(CBC，PKCS5)加解密，密文为Base64。手机与设备共用下面的密钥。
 */
public class Des3 {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * DESedeKeySpec needs at least 24 key bytes and uses the first 24; the IV must be exactly 8
	 * bytes, the DES block size.
	 */
	private static final byte[] KEY = "multiscreen-ime-des3-key".getBytes(UTF8);
	private static final byte[] IV = "imeinput".getBytes(UTF8);

	public static String encode(String plainText) throws Exception {
		// NO_WRAP keeps line breaks out of the result, and decode reads it with the same flag.
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public static String decode(String encryptText) throws Exception {
		// A wrong key or IV, or changed ciphertext, usually fails the padding check with
		// BadPaddingException, which propagates to the caller.
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(encryptText, Base64.NO_WRAP)), UTF8);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY)),
				new IvParameterSpec(IV));
		return cipher;
	}
}
