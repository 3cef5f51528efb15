package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small working replacement of Baidu's LBS cloud search, which can't be had here. It answers
 * GET /geosearch/v3/bound on port 80 of the address api.map.baidu.com resolves to (stubs/hosts)
 * with the stations of data.txt (table "station", one geotable_id a category) that lie in the box.
 */
class LbsCloud {
	static void start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.map.baidu.com"), 80), 0);
		server.createContext("/geosearch/v3/bound", LbsCloud::bound);
		server.start();
	}

	/** bounds = "lng,lat;lng,lat" (bottom left; top right), page_index from 0, page_size. */
	private static void bound(HttpExchange ex) throws IOException {
		AppServer.begin();
		try {
			answer(ex);
		} finally {
			AppServer.end();
		}
	}

	private static void answer(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		// No ak key is checked, so any request is answered; Baidu's service rejects a request
		// without a valid ak.
		for (String kv : ex.getRequestURI().getRawQuery().split("&"))
			if (kv.indexOf('=') > 0)
				p.put(URLDecoder.decode(kv.substring(0, kv.indexOf('=')), "UTF-8"), URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8"));
		double[] b = Arrays.stream(p.get("bounds").split("[,;]")).mapToDouble(Double::parseDouble).toArray();
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, String> s : AppServer.find("station", "geotable_id", p.get("geotable_id"))) {
			double lng = Double.parseDouble(s.get("lng")), lat = Double.parseDouble(s.get("lat"));
			if (lng < b[0] || lng > b[2] || lat < b[1] || lat > b[3])
				continue;
			Map<String, Object> c = new LinkedHashMap<>(s);
			c.keySet().removeAll(Arrays.asList("id", "geotable_id", "lng", "lat"));
			c.put("location", Arrays.asList(lng, lat));
			found.add(c);
		}
		int size = Integer.parseInt(p.getOrDefault("page_size", "10")), from = Integer.parseInt(p.getOrDefault("page_index", "0")) * size;
		List<Map<String, Object>> contents = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
		byte[] body = ("{\"status\":0,\"total\":" + found.size() + ",\"size\":" + contents.size() + ",\"contents\":"
				+ AppServer.json(contents) + "}").getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}
}
