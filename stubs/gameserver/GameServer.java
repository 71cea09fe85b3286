// Stand-in for the game's server: serves the sync files (settings, questions, banners, pages) and the
// score and friend API on localhost:8765. Best scores are kept in memory; names come from players.txt.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class GameServer {
	static final Map<String, String> players = new LinkedHashMap<>();
	static final Map<String, Integer> best = new HashMap<>();
	static Path www;

	public static void main(String[] args) throws IOException {
		// Run from the repository root (as gameserver.sh does) or from this file's folder.
		Path dir = Files.isDirectory(Paths.get("stubs/gameserver")) ? Paths.get("stubs/gameserver") : Paths.get(".");
		www = dir.resolve("www").toAbsolutePath().normalize();
		for (String line : Files.readAllLines(dir.resolve("players.txt"))) {
			String[] p = line.trim().split("\\s+", 2);
			if (p.length == 2)
				players.put(p[0], p[1]);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/", GameServer::serveFile);
		server.createContext("/service/api/", GameServer::serveApi);
		server.start();
		System.out.println("game server stand-in on http://localhost:8765/");
	}

	static void serveFile(HttpExchange ex) throws IOException {
		Path file = www.resolve(ex.getRequestURI().getPath().substring(1)).normalize();
		if (!file.startsWith(www) || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain", "not found");
			return;
		}
		send(ex, 200, file.toString().endsWith(".html") ? "text/html; charset=utf-8" : "text/xml; charset=utf-8",
				Files.readString(file));
	}

	static void serveApi(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String reply;
		try {
			String id = required(form, "facebook_id");
			switch (ex.getRequestURI().getPath().substring("/service/api/".length())) {
			case "save-high-score":
				best.merge(id, Integer.parseInt(required(form, "score")), Math::max);
				reply = "{\"error\":\"0\"}";
				break;
			case "top-score":
				reply = topScore(id, Integer.parseInt(required(form, "page")), Integer.parseInt(required(form, "limit")));
				break;
			case "get-friends":
				StringJoiner others = new StringJoiner(",", "[", "]");
				for (String pid : players.keySet())
					if (!pid.equals(id))
						others.add("{\"name\":" + quote(players.get(pid)) + ",\"facebook_id\":" + quote(pid) + "}");
				reply = "{\"error\":\"0\",\"data\":{\"friend\":" + others + ",\"online_user\":" + others + "}}";
				break;
			default:
				send(ex, 404, "text/plain", "not found");
				return;
			}
		} catch (IllegalArgumentException e) {
			reply = "{\"error\":\"1\",\"message\":" + quote(e.getMessage()) + "}";
		}
		send(ex, 200, "application/json", reply);
	}

	static String required(Map<String, String> form, String key) {
		String v = form.get(key);
		if (v == null || v.isEmpty())
			throw new IllegalArgumentException(key + " is missing");
		return v;
	}

	/** Overall and friend lists are ranked by best score (rank 1 = best, equal scores share a rank) and paged. */
	static String topScore(String id, int page, int limit) {
		if (page < 1 || limit < 1)
			throw new IllegalArgumentException("page and limit must be positive");
		List<String> ranked = new ArrayList<>(best.keySet());
		ranked.sort((a, b) -> best.get(b) - best.get(a));
		List<String> friends = new ArrayList<>();
		for (String pid : ranked)
			if (players.containsKey(pid) && !pid.equals(id))
				friends.add(pid);
		String own = best.containsKey(id) ? row(id) : "{\"name\":" + quote(name(id)) + ",\"facebook_id\":" + quote(id)
				+ ",\"score\":\"0\",\"rank\":\"-\"}";
		return "{\"error\":\"0\",\"data\":{\"own\":" + own + ",\"friend\":" + page(friends, page, limit)
				+ ",\"overall\":" + page(ranked, page, limit) + "}}";
	}

	static String page(List<String> ids, int page, int limit) {
		StringJoiner rows = new StringJoiner(",", "[", "]");
		for (int i = (page - 1) * limit; i < Math.min(ids.size(), page * limit); i++)
			rows.add(row(ids.get(i)));
		return rows.toString();
	}

	static String row(String id) {
		int score = best.get(id);
		long rank = 1 + best.values().stream().filter(s -> s > score).count();
		return "{\"name\":" + quote(name(id)) + ",\"facebook_id\":" + quote(id) + ",\"score\":\"" + score
				+ "\",\"rank\":\"" + rank + "\"}";
	}

	static String name(String id) {
		return players.getOrDefault(id, "Player " + id);
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static void send(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
