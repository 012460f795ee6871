/*
 * Wraps Apache HttpClient for simple text and file exchanges over HTTP. The array-based get and
 * post build a fresh DefaultHttpClient per call and send the pairs: get puts them in the query
 * string via joinUrlAndParams and encodeParam, and post puts them in a UTF-8 form body via
 * generateNVPList. Both return the body as a String, or null when the status is not 200.
 * post(String) hands back the raw response stream instead, and downLoadFile copies that stream
 * into a file. Calls share no state beyond the static URL-building constants.
 */
package com.galtedex.mes.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class MyHttpClient {
	private static final String PARAM_JOIN_SIGN = "&";
	private static final String EQUAL_SIGN = "=";
	private static final String QUESTION_SIGN = "?";
	private static final String HTTP_SEPARATOR = "/";
	private static final int BUFFER_SIZE = 8 * 1024;

	/**
	 * The length check runs only when both arrays are non-null. A null array on either side sends
	 * no parameters, because joinUrlAndParams needs both. abort in finally runs after
	 * EntityUtils.toString has read the whole body.
	 */
	public final String get(String url, String[] paramsKey, String[] paramsValue) throws HttpException, IOException {
		HttpGet get = null;
		try {
			if (url == null || url.trim().length() == 0) {
				throw new NullPointerException("The url of HTTP is null, but it can't null");
			}
			if (paramsKey != null && paramsValue != null && paramsValue.length != paramsKey.length) {
				throw new HttpException("The paramsValue.length must more than the paramsKey.");
			}
			String tempUrl = joinUrlAndParams(url, paramsKey, paramsValue);
			get = new HttpGet(tempUrl);

			HttpResponse resp = new DefaultHttpClient().execute(get);

			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			return EntityUtils.toString(resp.getEntity());
		} finally {
			if (get != null) {
				get.abort();
			}
		}
	}

	/**
	 * Same flow as get, but the pairs go into a UTF-8 url-encoded form body rather than the URL,
	 * so values are not encoded by hand here.
	 */
	public final String post(String url, String[] paramsKey, String[] paramsValue) throws HttpException, IOException {
		HttpPost post = null;
		try {
			if (url == null || url.trim().length() == 0) {
				throw new NullPointerException("The url of HTTP is null, but it can't null");
			}
			if (paramsKey != null && paramsValue != null && paramsValue.length != paramsKey.length) {
				throw new HttpException("The paramsValue.length must more than the paramsKey.");
			}
			post = new HttpPost(url);
			List<NameValuePair> params = generateNVPList(paramsKey, paramsValue);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			HttpResponse resp = new DefaultHttpClient().execute(post);

			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			return EntityUtils.toString(resp.getEntity());
		} finally {
			if (post != null) {
				post.abort();
			}
		}
	}

	/**
	 * Sends a POST with no body and returns the response stream, which the caller must close:
	 * closing it is what shuts down this call's client. Spaces become %20 so a path containing
	 * spaces still parses as a URI.
	 */
	public InputStream post(String url) throws HttpException, IOException {
		if (url == null || url.trim().length() == 0) {
			throw new NullPointerException("The url of HTTP is null, but it can't null");
		}
		url = url.replace(" ", "%20");
		HttpPost post = new HttpPost(url);

		final DefaultHttpClient client = new DefaultHttpClient();
		boolean handedOver = false;
		try {
			HttpResponse resp = client.execute(post);

			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}

			InputStream content = new FilterInputStream(resp.getEntity().getContent()) {
				@Override
				public void close() throws IOException {
					try {
						super.close();
					} finally {
						client.getConnectionManager().shutdown();
					}
				}
			};
			// From here the wrapper owns the client. On a non-200 reply or any exception the flag
			// stays false, and finally shuts the client down instead.
			handedOver = true;
			return content;
		} finally {
			if (!handedOver) {
				client.getConnectionManager().shutdown();
			}
		}
	}

	public final boolean downLoadFile(String fileDir, String httpUrl) throws HttpException, IOException {
		if (fileDir == null || fileDir.trim().length() == 0) {
			throw new NullPointerException("The directory of file is null, but it can't null");
		}
		if (httpUrl == null || httpUrl.trim().length() == 0) {
			throw new NullPointerException("The url of http is null, but it can't null");
		}
		OutputStream out = null;
		BufferedInputStream in = null;

		try {
			File dir = new File(fileDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String filename = "";
			int index = httpUrl.lastIndexOf(HTTP_SEPARATOR);
			if (index >= 1) {
				filename = httpUrl.substring(index + 1, httpUrl.length());
			}
			filename = FileUtil.mergePath(fileDir, filename);
			File file = new File(filename);

			if (file.exists()) {
				file.delete();
			}

			InputStream body = this.post(httpUrl);
			if (body == null) {
				throw new HttpException("The server did not answer with status 200: " + httpUrl);
			}
			in = new BufferedInputStream(body);
			out = new BufferedOutputStream(new FileOutputStream(file));

			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} finally {
			// Once in is closed, the wrapper's close shuts down the client opened by post(String).
			CloseResource.closeIO(out);
			CloseResource.closeIO(in);
		}
	}

	private String joinUrlAndParams(String url, String[] paramsKey, String[] paramsValue) {
		StringBuffer sbUrl = new StringBuffer(url);
		if (paramsKey != null && paramsValue != null && paramsKey.length > 0) {
			int position = url.indexOf(QUESTION_SIGN);
			if (position > 0) {
				if (position < url.length() - 1) {
					sbUrl.append(PARAM_JOIN_SIGN);
				}
			} else {
				sbUrl.append(QUESTION_SIGN);
			}
			int length = paramsKey.length;
			for (int i = 0; i < length; i++) {
				sbUrl.append(paramsKey[i]).append(EQUAL_SIGN).append(encodeParam(paramsValue[i]));
				if (i < length - 1) {
					sbUrl.append(PARAM_JOIN_SIGN);
				}
			}
		}
		return sbUrl.toString();
	}

	/**
	 * Returns null for a null value, which StringBuffer then appends as the text null.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private List<NameValuePair> generateNVPList(String[] paramsKey, String[] paramsValue) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (paramsKey != null && paramsValue != null && paramsKey.length > 0) {
			int length = paramsKey.length;
			for (int i = 0; i < length; i++) {
				params.add(new BasicNameValuePair(paramsKey[i], paramsValue[i]));
			}
		}
		return params;
	}

}
