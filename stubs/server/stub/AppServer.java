package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small working replacement of the app's server, which can't be had here.
 * It answers GET /N (N names the endpoint) on port 9100 of the address that the app's host names
 * resolve to (stubs/hosts), in the envelope the app parses: {"result":"1","data":[...]}.
 * It keeps what it is sent in memory, in tables of rows; what only the operator makes
 * (ads, news, catalogues, stations, ...) comes from data.txt beside it.
 */
public class AppServer {
	/** Answers one call of an endpoint, or null when the call is not its case. */
	public interface Answer {
		String answer(Map<String, String> p) throws Exception;
	}

	public static final int PAGE = 10;
	private static final Map<Integer, List<Answer>> answers = new HashMap<>();
	private static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private static int nextId = 1;
	private static int busy;
	private static long lastCall;
	private static boolean started;

	/** Starts the server once per JVM: loads the operator's data, registers each part's endpoints. */
	public static synchronized void start() throws IOException {
		if (started)
			return;
		for (String line : Files.readAllLines(Paths.get("stubs/server/data.txt"), StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\t");
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < f.length; i++)
				row.put(f[i].substring(0, f[i].indexOf('=')), f[i].substring(f[i].indexOf('=') + 1));
			add(f[0], row);
		}
		Account.register();
		Home.register();
		Feedback.register();
		Wallet.register();
		Freight.register();
		Contacts.register();
		Tracking.register();
		Stations.register();
		Fuel.register();
		Insurance.register();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("server.example"), 9100), 0);
		server.createContext("/", AppServer::handle);
		server.start();
		started = true;
	}

	public static synchronized void on(int n, Answer a) {
		answers.computeIfAbsent(n, k -> new ArrayList<>()).add(a);
	}

	/** Answers one call as the HTTP side does; tests use it to set up what a user has already done. */
	public static synchronized String call(int n, Map<String, String> p) throws Exception {
		for (Answer a : answers.getOrDefault(n, new ArrayList<>())) {
			String s = a.answer(p);
			if (s != null)
				return s;
		}
		return null;
	}

	private static void handle(HttpExchange ex) throws IOException {
		begin();
		try {
			Map<String, String> p = new HashMap<>();
			String q = ex.getRequestURI().getRawQuery();
			if (q != null)
				for (String kv : q.split("&")) {
					int i = kv.indexOf('=');
					if (i > 0)
						p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			String body = null;
			Map<String, String> photo = one("photo", "path", ex.getRequestURI().getPath()); // a picture it keeps
			try {
				if (photo == null)
					body = call(Integer.parseInt(ex.getRequestURI().getPath().substring(1)), p);
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] b = photo != null ? java.util.Base64.getDecoder().decode(photo.get("data")) : body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", photo != null ? "image/jpeg" : "application/json; charset=utf-8");
			ex.sendResponseHeaders(body == null && photo == null ? 404 : 200, b.length == 0 ? -1 : b.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(b);
			}
		} finally {
			end();
		}
	}

	/** A call begins or ends here or on another replacement server (quietFor watches both). */
	static synchronized void begin() {
		busy++;
	}

	static synchronized void end() {
		busy--;
		lastCall = System.currentTimeMillis();
	}

	/** True when no call is in progress and none ended in the last ms milliseconds. */
	public static synchronized boolean quietFor(long ms) {
		return busy == 0 && System.currentTimeMillis() - lastCall >= ms;
	}

	// ---- the tables ----

	public static synchronized List<Map<String, String>> rows(String table) {
		return tables.computeIfAbsent(table, k -> new ArrayList<>());
	}

	/** Adds a row, giving it a new "id" unless it has one. */
	public static synchronized Map<String, String> add(String table, Map<String, String> row) {
		row.putIfAbsent("id", String.valueOf(nextId++));
		rows(table).add(row);
		return row;
	}

	/** The rows whose fields hold the given values (key, value, key, value, ...). */
	public static synchronized List<Map<String, String>> find(String table, String... kv) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> r : rows(table)) {
			boolean all = true;
			for (int i = 0; i < kv.length; i += 2)
				all &= kv[i + 1].equals(r.get(kv[i]));
			if (all)
				found.add(r);
		}
		return found;
	}

	public static Map<String, String> one(String table, String... kv) {
		List<Map<String, String>> found = find(table, kv);
		return found.isEmpty() ? null : found.get(0);
	}

	public static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put(kv[i], kv[i + 1]);
		return r;
	}

	/** The rows of page p.get("page") (from 1), PAGE to a page. */
	public static <T> List<T> page(List<T> all, Map<String, String> p) {
		int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE;
		return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size())));
	}

	/** ok(rows) with the total "nCount" on (a copy of) row 0, as the paged lists read it. */
	public static String counted(List<Map<String, String>> rows, int total) {
		List<Map<String, String>> copy = new ArrayList<>(rows);
		if (!copy.isEmpty()) {
			copy.set(0, new LinkedHashMap<>(copy.get(0)));
			copy.get(0).put("nCount", String.valueOf(total));
		}
		return ok(copy);
	}

	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	// ---- the envelope ----

	/** {"result":"1","data":[rows]}; a row's values are strings, numbers, rows or lists of them. */
	public static String ok(List<?> rows) {
		return "{\"result\":\"1\",\"data\":" + json(rows) + "}";
	}

	/** {"result":result,"data":[{"dataRes":dataRes}]}: how writes and refusals answer. */
	public static String res(String result, String dataRes) {
		return "{\"result\":\"" + result + "\",\"data\":[{\"dataRes\":" + json(dataRes) + "}]}";
	}

	public static String json(Object o) {
		StringBuilder s = new StringBuilder();
		if (o == null) {
			s.append("null");
		} else if (o instanceof Number || o instanceof Boolean) {
			s.append(o);
		} else if (o instanceof Map) {
			s.append('{');
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet())
				s.append(s.length() > 1 ? "," : "").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
			s.append('}');
		} else if (o instanceof List) {
			s.append('[');
			for (Object e : (List<?>) o)
				s.append(s.length() > 1 ? "," : "").append(json(e));
			s.append(']');
		} else {
			s.append('"');
			for (char c : o.toString().toCharArray())
				if (c == '"' || c == '\\')
					s.append('\\').append(c);
				else if (c < ' ')
					s.append(String.format("\\u%04x", (int) c));
				else
					s.append(c);
			s.append('"');
		}
		return s.toString();
	}
}
