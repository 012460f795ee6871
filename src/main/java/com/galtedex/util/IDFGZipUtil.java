/*
 * Inflates a whole gzip byte array in memory and decodes the result as UTF-8 text.
 */
package com.galtedex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * gzip解压缩
 */
public class IDFGZipUtil {

	public static String uncompress(byte[] data) throws IOException {
		// The constructor reads the gzip header, so input that isn't gzip fails here with an
		// IOException before any output exists.
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) >= 0) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
