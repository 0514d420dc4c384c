/*
 * Stand-in for the city-services server behind HttpInfo.getUrl() (no such server can be had
 * here). It answers the API the screens call from the JSON files in stubs/data, computing each
 * answer from the request: page/per_page slices, filters on query values, look-up by key, files
 * under stubs/data/pages, and a non-200 answer, its message's non-ASCII text as \\uXXXX escapes,
 * for an unknown path or key.
 */
package com.alralin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer implements HttpHandler {

	/** One answer a path gives: a list, an item looked up by key, or a whole file. */
	private static class Route {
		String path, file, key;
		String[] filters;
		boolean lookup;
	}

	private final File dataDir;
	private final WeatherStandIn weather;
	/** Where the weather stand-in answers: point HttpInfo's weather_url at base + WEATHER_PATH. */
	public static final String WEATHER_PATH = "/weather.ashx";

	private final List<Route> routes = new ArrayList<Route>();
	private HttpServer server;

	public StandInServer(File dataDir) {
		this.dataDir = dataDir;
		this.weather = new WeatherStandIn(dataDir);
		routes();
	}

	/** The API of the screens: each path and the data file that answers it. */
	private void routes() {
		list("/water_news_types/v1", "water_news_types.json");
		list("/water_newss/v1", "water_newss.json", "t_id");
		item("/water_newss/v1", "water_newss.json", "id");
		list("/water_notice_types/v1", "water_notice_types.json");
		list("/water_notices/v1", "water_notices.json", "t_id");
		item("/water_notices/v1", "water_notices.json", "id");
		item("/water_querys/addresss/v1", "water_accounts.json", "orderid");
		list("/water_querys/v1", "water_records.json", "orderid");
		item("/water_querys/v1", "water_charges.json", "orderid");
		list("/waters/ways/v1", "water_ways.json");
		list("/waters/prices/v1", "water_prices.json");
		list("/water_saless/v1", "water_saless.json");
		list("/elec_news_types/v1", "elec_news_types.json");
		list("/elec_newss/v1", "elec_newss.json", "t_id");
		item("/elec_newss/v1", "elec_newss.json", "id");
		item("/elec_querys/addresss/v1", "elec_accounts.json", "orderid");
		list("/elec_querys/v1", "elec_records.json", "orderid");
		item("/elec_querys/v1", "elec_charges.json", "orderid");
		list("/elecs/ways/v1", "elec_ways.json");
		list("/elecs/prices/v1", "elec_prices.json");
		list("/elec_saless/v1", "elec_saless.json");
		list("/elec_notices/v1", "elec_notices.json");
		item("/elec_notices/v1", "elec_notices.json", "id");
		list("/notices", "notices.json");
		item("/notices", "notices.json", "id");
		list("/ivotes", "ivotes.json");
		item("/ivotes", "ivotes.json", "id");
		item("/apps", "apps.json", "id");
	}

	/** path answers the file's array, sliced by page/per_page, filtered on the named query values. */
	private void list(String path, String file, String... filters) {
		Route r = new Route();
		r.path = path;
		r.file = file;
		r.filters = filters;
		routes.add(r);
	}

	/** path + "/{value}" answers the file's record whose field key holds that value. */
	private void item(String path, String file, String key) {
		Route r = new Route();
		r.path = path;
		r.file = file;
		r.key = key;
		r.lookup = true;
		routes.add(r);
	}

	/** Starts on the loopback address; port 0 takes a free one. Returns the base URL. */
	public String start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		File page = new File(dataDir, path.substring(1));
		if (path.startsWith("/pages/") && !path.contains("..") && page.isFile()) {
			send(exchange, 200, path.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
					Files.readAllBytes(page.toPath()));
			return;
		}
		int status = 200;
		String body;
		try {
			body = answer(path, query);
			if (body == null) {
				status = 404;
				body = error("没有找到: " + path);
			}
		} catch (JSONException | IOException | RuntimeException e) {
			status = 500;
			body = error("服务器错误: " + e.getMessage());
		}
		send(exchange, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
	}

	private void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** The answer's body, or null where nothing answers that path. */
	private String answer(String path, Map<String, String> query) throws IOException, JSONException {
		if (path.equals(WEATHER_PATH)) {
			return weather.answer(query);
		}
		for (Route r : routes) {
			if (r.lookup && path.startsWith(r.path + "/")) {
				String value = URLDecoder.decode(path.substring(r.path.length() + 1), "UTF-8");
				JSONArray all = new JSONArray(read(r.file));
				for (int i = 0; i < all.length(); i++) {
					if (value.equals(all.getJSONObject(i).optString(r.key))) {
						return all.getJSONObject(i).toString();
					}
				}
				return null;
			}
			if (!r.lookup && path.equals(r.path)) {
				String text = read(r.file);
				if (!text.trim().startsWith("[")) {
					return text;
				}
				return slice(new JSONArray(text), query, r.filters).toString();
			}
		}
		return null;
	}

	private JSONArray slice(JSONArray all, Map<String, String> query, String[] filters)
			throws JSONException {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.getJSONObject(i);
			boolean ok = true;
			for (String f : filters) {
				if (query.containsKey(f) && !query.get(f).equals(row.optString(f))) {
					ok = false;
				}
			}
			if (ok) {
				kept.put(row);
			}
		}
		if (!query.containsKey("page")) {
			return kept;
		}
		int page = Integer.parseInt(query.get("page"));
		int perPage = query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : 10;
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * perPage; i < Math.min(page * perPage, kept.length()); i++) {
			out.put(kept.get(i));
		}
		return out;
	}

	/** A data file's text, "{base}" in it standing for this server's own address. */
	private String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8)
				.replace("{base}", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	/** An error body, with its non-ASCII text as \\uXXXX escapes. */
	public static String error(String message) {
		StringBuilder sb = new StringBuilder("{\"message\":\"");
		for (char c : message.toCharArray()) {
			if (c > 127) {
				sb.append(String.format("\\u%04x", (int) c));
			} else if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else {
				sb.append(c);
			}
		}
		return sb.append("\"}").toString();
	}

	/** Runs the stand-in on the port given (default 8085) until the process ends. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
		System.out.println(new StandInServer(new File("stubs/data")).start(port));
	}
}
