/*
 * Serves whitelisted files over HTTP, one request per connection. The constructor binds a server
 * socket and starts a daemon accept thread, which hands each connection to its own thread running
 * serve. serve reads the request line, answers 405 to anything but GET or HEAD, and sendFile
 * answers 404 unless the decoded path was passed to share and names a readable file under rootDir.
 * Every response closes the connection, and the static share set is common to all servers in the
 * process and never shrinks.
 */
package com.galtedex.multiscreen.dlna.dms;

import com.galtedex.util.log.IDFLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.cybergarage.net.HostInterface;

/**
 * 小型HTTP文件服务器：把本机文件提供给DLNA渲染器播放。监听本机地址(HostInterface.getHostAddress(0)，
 * 即交给渲染器的地址)的port端口，GET/HEAD请求的路径(URL解码后)相对于根目录定位文件。
 * 只提供经share()交出的路径，其余请求得404。构造时开始服务，stop()停止。
 */
public class NanoHTTPD {

	private static final String TAG = NanoHTTPD.class.getName();

	private final File rootDir;
	private final ServerSocket serverSocket;
	/**
	 * Synchronized because share may run on any thread while session threads read the set; no
	 * entry is ever removed.
	 */
	private static final Set<String> sharedPaths = Collections.synchronizedSet(new HashSet<String>());

	/** 允许提供这个路径(请求中URL解码后的形式) */
	public static void share(String path) {
		sharedPaths.add(path);
	}

	public NanoHTTPD(int port, File wwwroot) throws IOException {
		this.rootDir = wwwroot;
		serverSocket = new ServerSocket();
		// Set before bind so that a restarted server can bind the same port while the old socket
		// still lingers in TIME_WAIT.
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName(HostInterface.getHostAddress(0)), port));
		Thread t = new Thread(new Runnable() {
			public void run() {
				// After stop closes the socket, accept throws; the loop then sees isClosed and the
				// thread ends.
				while (!serverSocket.isClosed()) {
					try {
						final Socket s = serverSocket.accept();
						// One thread per connection, so a slow client does not hold up other
						// requests.
						new Thread(new Runnable() {
							public void run() {
								serve(s);
							}
						}, "NanoHTTPD-session").start();
					} catch (IOException e) {
						// 已stop
					}
				}
			}
		}, "NanoHTTPD");
		// A daemon thread does not by itself keep the process alive.
		t.setDaemon(true);
		t.start();
	}

	public void stop() {
		try {
			serverSocket.close();
		} catch (IOException e) {
			IDFLog.e(TAG, "stop: " + e);
		}
	}

	private void serve(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
			OutputStream out = socket.getOutputStream();
			// String.valueOf turns a null first line (the client closed at once) into "null",
			// which splits into one token and gets 405. "GET /a.mp4 HTTP/1.1" splits into [GET,
			// /a.mp4, HTTP/1.1].
			String[] request = String.valueOf(in.readLine()).split(" ");
			// The headers are read up to the blank line before replying. A Range header is not
			// honoured, so every GET sends the whole file.
			for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				// 请求头不用
			}
			if (request.length < 2 || !("GET".equals(request[0]) || "HEAD".equals(request[0]))) {
				status(out, "405 Method Not Allowed");
			} else {
				// decode returns null for a malformed path, and sendFile turns that into 404.
				sendFile(out, request[0].equals("HEAD"), decode(request[1]));
			}
			out.flush();
		} catch (IOException e) {
			IDFLog.e(TAG, "serve: " + e);
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// 已关闭
			}
		}
	}

	private void sendFile(OutputStream out, boolean headOnly, String path) throws IOException {
		// A path missing from the share set gets 404 even when the file exists. A shared path is
		// joined to rootDir exactly as given.
		File file = path == null || !sharedPaths.contains(path) ? null : new File(rootDir, path);
		if (file == null || !file.isFile() || !file.canRead()) {
			status(out, "404 Not Found");
			return;
		}
		// Guessed from the file-name extension; an unknown extension falls back to
		// application/octet-stream.
		String mime = URLConnection.guessContentTypeFromName(file.getName());
		// The headers go out before the body, with Content-Length taken from file.length. HEAD
		// receives the same headers and no body.
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (mime == null ? "application/octet-stream" : mime)
				+ "\r\nContent-Length: " + file.length() + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		if (headOnly) {
			return;
		}
		InputStream fin = new FileInputStream(file);
		try {
			byte[] buf = new byte[16 * 1024];
			for (int n; (n = fin.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
		} finally {
			fin.close();
		}
	}

	private static void status(OutputStream out, String status) throws IOException {
		out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	/** 请求路径去掉查询串后URL解码；'+'保持原样(Uri.encode不把空格编成'+') */
	private static String decode(String uri) {
		int q = uri.indexOf('?');
		try {
			// Escaping '+' as %2B makes URLDecoder keep it literal instead of turning it into a
			// space, so "/a+b%20c.jpg?x=1" becomes "/a+b c.jpg". A broken escape such as "%2"
			// throws IllegalArgumentException and yields null.
			return URLDecoder.decode((q >= 0 ? uri.substring(0, q) : uri).replace("+", "%2B"), "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return null;
		}
	}
}
