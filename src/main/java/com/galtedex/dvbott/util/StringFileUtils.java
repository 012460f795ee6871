/*
 * Reads a whole stream as UTF-8 text.
 */
package com.galtedex.dvbott.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取文本文件
 */
public class StringFileUtils {

	/**
	 * 按UTF-8读出流的全部内容并关闭流
	 */
	public static String read(InputStream in) throws IOException {
		// The finally closes the stream even when reading throws; bytes are copied through a
		// 4096-byte buffer until read returns -1.
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
