/*
 * Stand-in for the monitoring server behind the four stats URLs, which cannot be had here. Started with a JSON data file
 * {"exceptions":[...],"hotspots":[...]}, it answers a path that names exceptions or hotspots with the records of that kind whose
 * fields equal each query parameter; from and to bound the records' time. Start: java monitoring.StatsServer PORT DATAFILE
 */
package monitoring;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

public class StatsServer {
	public static HttpServer start(int port, String dataFile) throws IOException {
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath().toLowerCase();
			JsonArray records = path.contains("exception") ? data.getAsJsonArray("exceptions")
					: path.contains("hotspot") ? data.getAsJsonArray("hotspots") : new JsonArray();
			JsonArray matching = new JsonArray();
			String query = exchange.getRequestURI().getRawQuery();
			for (JsonElement e : records) {
				if (matches(e.getAsJsonObject(), query == null ? new String[0] : query.split("&"))) {
					matching.add(e);
				}
			}
			byte[] body = matching.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	static boolean matches(JsonObject record, String[] params) {
		for (String param : params) {
			String[] kv = param.split("=", 2);
			String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
			String time = record.has("time") ? record.get("time").getAsString() : "";
			if (key.equals("from") ? time.compareTo(value) < 0 : key.equals("to") ? time.compareTo(value) > 0
					: !record.has(key) || !record.get(key).getAsString().equals(value)) {
				return false;
			}
		}
		return true;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1]);
		System.out.println("Stats stand-in listening on http://localhost:" + args[0] + "/");
	}
}
