// Stand-in for the app's REST server and the indoor-map server, which can't be had here: a plain JDK HTTP
// server on 127.0.0.1 with in-memory state seeded from the data files in stubs/backend/data. Each area of
// the API registers its routes from its own class.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
	public static final Gson GSON = new Gson();
	private static final Path DATA = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));

	private final HttpServer server;
	private final List<Object[]> routes = new ArrayList<>();

	private BackendServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::serve);
		AppRoutes.register(this);
		MapRoutes.register(this);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer(port);
		s.server.start();
		return s;
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void on(String method, String pathRegex, Route r) {
		routes.add(new Object[]{method, Pattern.compile(pathRegex), r});
	}

	public static JsonElement data(String fileName) {
		try {
			return JsonParser.parseString(new String(Files.readAllBytes(DATA.resolve(fileName)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("no data file " + fileName, e);
		}
	}

	public static byte[] dataBytes(String fileName) throws IOException {
		return Files.readAllBytes(DATA.resolve(fileName));
	}

	public interface Route {
		Reply handle(Req req) throws Exception;
	}

	public static final class Req {
		public String method, path, body;
		public byte[] raw;
		public Matcher match;
		final Map<String, String> query = new HashMap<>();
		HttpExchange exchange;

		public String query(String name) {
			return query.get(name);
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public JsonObject json() {
			return body == null || body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
		}
	}

	public static final class Reply {
		final int code;
		final String type;
		final byte[] body;
		String location;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	public static Reply json(int code, Object body) {
		String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
		return new Reply(code, "application/json", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(int code, String contentType, byte[] body) {
		return new Reply(code, contentType, body);
	}

	public static Reply redirect(String location) {
		Reply r = new Reply(302, "text/plain", new byte[0]);
		r.location = location;
		return r;
	}

	private void serve(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Req req = new Req();
			req.exchange = ex;
			req.method = ex.getRequestMethod();
			req.path = ex.getRequestURI().getPath();
			try (InputStream in = ex.getRequestBody()) {
				req.raw = in.readAllBytes();
				req.body = new String(req.raw, StandardCharsets.UTF_8);
			}
			String rawQuery = ex.getRequestURI().getRawQuery();
			if (rawQuery != null)
				req.query.putAll(decodePairs(rawQuery, true));
			reply = json(404, error("not found: " + req.method + " " + req.path));
			for (Object[] route : routes) {
				Matcher m = ((Pattern) route[1]).matcher(req.path);
				if (route[0].equals(req.method) && m.matches()) {
					req.match = m;
					reply = ((Route) route[2]).handle(req);
					break;
				}
			}
		} catch (Exception e) {
			reply = json(500, error(String.valueOf(e)));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		if (reply.location != null)
			ex.getResponseHeaders().set("Location", reply.location);
		ex.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	/**
	 * The name=value pairs of a query string or form body, URL-decoded. With bare, a pair without '=' is a name
	 * with the value "" and one starting with '=' has the name ""; without, both are left out.
	 */
	static Map<String, String> decodePairs(String text, boolean bare) throws UnsupportedEncodingException {
		Map<String, String> pairs = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 || bare) {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				pairs.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return pairs;
	}

	public static JsonObject error(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("message", message);
		return o;
	}

	/** The reply with that code and {"message": message}. */
	public static Reply error(int code, String message) {
		return json(code, error(message));
	}
}
