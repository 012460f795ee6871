// Stand-in (test side): the app's back-end servers: one HTTP server on 127.0.0.1.
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's back-end servers (MSIS content, user centre, network disk, friends and
 * chat). One HTTP server on 127.0.0.1, on the port that the app's server address settings name
 * (8080, or the system property stub.http.port; 0 picks a free one); the stand-in of each interface registers its paths here and
 * answers from its own state. GET query and POST form parameters reach a route as one map.
 */
public class StubHttpServer {

	/** Answers one path; a String is sent as it is, anything else as Gson's JSON. */
	public interface Route {
		Object answer(Map<String, String> params) throws Exception;
	}

	private static StubHttpServer instance;

	private final HttpServer server;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Gson gson = new Gson();

	private StubHttpServer() throws Exception {
		int port = Integer.parseInt(System.getProperty("stub.http.port", "8080"));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static synchronized StubHttpServer get() {
		if (instance == null) {
			try {
				instance = new StubHttpServer();
			} catch (Exception e) {
				throw new IllegalStateException("stand-in server did not start", e);
			}
		}
		return instance;
	}

	/** Base address with a trailing slash, as the app's server address settings take it. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** The route of a path, so that a test can wrap it and put it back. */
	public Route route(String path) {
		return routes.get(path);
	}

	private void handle(HttpExchange exchange) throws java.io.IOException {
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		Route route = routes.get(path);
		int status = 200;
		String body;
		if (route == null) {
			status = 404;
			body = "no such path: " + path;
		} else {
			try {
				Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
				params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
				Object answer = route.answer(params);
				body = answer instanceof String ? (String) answer : gson.toJson(answer);
			} catch (Exception e) {
				status = 500;
				body = String.valueOf(e);
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private static Map<String, String> parse(String query) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			map.put(key, value);
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) >= 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
