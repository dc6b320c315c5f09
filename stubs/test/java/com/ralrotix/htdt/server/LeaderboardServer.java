// Stand-in for the leaderboard server (leaderboard.example, port 7000), which is not rebuilt: it
// reads HeroTDGameService's requests in the game's own protocol (HeroTDSwitchServerProtocal),
// keeps each player's best score per leaderboard, and ranks them, highest first.
package com.ralrotix.htdt.server;

import com.ralrotix.htdt.HeroTDSwitchServerProtocal;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardServer implements HttpHandler {

	// lb_id -> userId -> {"name", "score"}
	private final Map<Integer, Map<String, JSONObject>> boards = new HashMap<Integer, Map<String, JSONObject>>();

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			String call = exchange.getRequestURI().getPath().substring(1);
			JSONObject req = HeroTDSwitchServerProtocal.decrypt(GameServer.readAll(exchange.getRequestBody()));
			Map<String, JSONObject> board = boards.get(req.getInt("lb_id"));
			if (board == null) {
				board = new HashMap<String, JSONObject>();
				boards.put(req.getInt("lb_id"), board);
			}
			List<Map.Entry<String, JSONObject>> ranked = rank(board);
			JSONObject answer = new JSONObject();
			if (call.equals("getrankscore")) {
				JSONArray scores = new JSONArray();
				for (int i = 0; i < ranked.size() && i < req.getInt("count"); i++) {
					JSONObject entry = ranked.get(i).getValue();
					scores.put(new JSONObject().put("rank", i + 1).put("name", entry.getString("name"))
							.put("score", entry.getInt("score")));
				}
				answer.put("result", 1).put("scores", scores);
			} else if (call.equals("getmyrank")) {
				answer.put("rank", 0).put("score", 0);
				for (int i = 0; i < ranked.size(); i++) {
					if (ranked.get(i).getKey().equals(req.optString("userId"))) {
						answer.put("rank", i + 1).put("score", ranked.get(i).getValue().getInt("score"));
					}
				}
			} else if (call.equals("uploadscore")) {
				JSONObject best = board.get(req.getString("userId"));
				if (best == null || best.getInt("score") < req.getInt("score")) {
					board.put(req.getString("userId"),
							new JSONObject().put("name", req.getString("name")).put("score", req.getInt("score")));
				}
				answer.put("result", 1);
			} else {
				GameServer.send(exchange, 404, new byte[0]);
				return;
			}
			GameServer.send(exchange, 200, HeroTDSwitchServerProtocal.encrypt(answer));
		} catch (Exception e) {
			e.printStackTrace();
			GameServer.send(exchange, 400, new byte[0]);
		}
	}

	private static List<Map.Entry<String, JSONObject>> rank(Map<String, JSONObject> board) {
		List<Map.Entry<String, JSONObject>> ranked = new ArrayList<Map.Entry<String, JSONObject>>(board.entrySet());
		Collections.sort(ranked, new Comparator<Map.Entry<String, JSONObject>>() {
			@Override
			public int compare(Map.Entry<String, JSONObject> a, Map.Entry<String, JSONObject> b) {
				return b.getValue().optInt("score") - a.getValue().optInt("score");
			}
		});
		return ranked;
	}
}
