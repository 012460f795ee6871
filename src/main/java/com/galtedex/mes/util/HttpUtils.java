/*
 * Fetches a URL body as a UTF-8 string with one blocking GET and turns every failure into a null
 * return. Callers cannot tell a timeout from a non-200 reply or an unreadable body.
 */
package com.galtedex.mes.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 工具
 */
public class HttpUtils {

	/**
	 * GET 请求, 连接与读取各以 timeout 毫秒为限; 失败或应答码不是200时返回 null
	 */
	public static String get(String url, int timeout) {
		HttpURLConnection conn = null;
		try {
			// openConnection does not connect yet; getResponseCode below sends the request, so the
			// two timeouts set here apply to it.
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Reads until read returns -1 at end of stream. The whole body is buffered before
			// decoding, so a UTF-8 character split across two chunks still decodes correctly.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				// Runs on every path, including the early null returns and exceptions.
				conn.disconnect();
			}
		}
	}
}
