/*
 * Stand-in for the union office's backend, which can't be had here: the ASMX-style services that
 * commons/Constant.java builds on IP (AppBasic.asmx, AppNews.asmx, ...) and the file and flow-page
 * folders on picIP. A small JDK HTTP server; state lives in memory (Store), seeded from stubs/data.
 * POST /<Service>.asmx/<Method> goes to the class stubs.<Service>; other GETs serve files.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

	/** One backend service (one .asmx): answers a method with the reply's JSON text, or null if unknown. */
	public interface Service {
		String call(String method, Map<String, String> form);
	}

	public final Store store = new Store();
	/** Replies that a test sets for "Service.asmx/Method", sent as they stand in place of the service's. */
	public final Map<String, String> replies = new ConcurrentHashMap<String, String>();
	/** As a reply, makes the stand-in fail the call with HTTP 500, as a failing backend does. */
	public static final String SERVER_ERROR = "HTTP 500";
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final HttpServer http;

	public StubServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	private synchronized Service service(String name) throws ReflectiveOperationException {
		Service s = services.get(name);
		if (s == null) {
			s = (Service) Class.forName("stubs." + name).getConstructor(Store.class).newInstance(store);
			services.put(name, s);
		}
		return s;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/json; charset=utf-8";
		try {
			String[] parts = path.substring(1).split("/");
			if (parts.length == 1 && parts[0].endsWith(".asmx")) {
				body = "ok".getBytes(StandardCharsets.UTF_8);
			} else if (parts.length == 2 && parts[0].endsWith(".asmx")) {
				Map<String, String> form = parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
				if (ex.getRequestURI().getRawQuery() != null) {
					form.putAll(parse(ex.getRequestURI().getRawQuery()));
				}
				String reply = replies.get(path.substring(1));
				synchronized (store) {
					reply = reply != null ? reply : service(parts[0].substring(0, parts[0].length() - 5)).call(parts[1], form);
				}
				if (SERVER_ERROR.equals(reply)) {
					throw new IllegalStateException(SERVER_ERROR);
				}
				body = reply == null ? null : reply.getBytes(StandardCharsets.UTF_8);
			} else {
				body = store.file(path);
				type = path.endsWith(".png") ? "image/png" : path.endsWith(".jpg") ? "image/jpeg"
						: path.contains(".") ? "application/octet-stream" : "text/html; charset=utf-8";
			}
		} catch (ClassNotFoundException e) {
			body = null;
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
			ex.close();
			return;
		}
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
			OutputStream out = ex.getResponseBody();
			out.write(body);
		}
		ex.close();
	}

	static Map<String, String> parse(String s) {
		Map<String, String> m = new HashMap<String, String>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** Starts the stand-in by itself: java ... stubs.StubServer [port] */
	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stand-in listening on " + s.url());
	}
}
