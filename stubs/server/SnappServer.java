package server;

import com.sun.net.httpserver.HttpExchange;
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

/**
 * Stand-in for the app's API server, which can't be had here. It listens on 127.0.0.1, keeps the
 * accounts, venues and cards of data.json (beside it) in memory, answers the app's form POSTs
 * (signin, signup, nearest_deals_flat, punch, user_cards) in the app's reply envelope, and serves
 * the logo and venue-type icon files under files/, streamed (chunked, with no content length).
 * Start: java -cp <classes and org.json> server.SnappServer [port] (default 8089, the app's
 * server_url setting).
 */
public class SnappServer {
	private final File folder;
	private final JSONArray accounts, venues, cards;
	private final HttpServer http;
	private final String base;

	public SnappServer(File folder, int port) throws IOException, JSONException {
		this.folder = folder;
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(folder, "data.json").toPath()), StandardCharsets.UTF_8));
		accounts = data.getJSONArray("accounts");
		venues = data.getJSONArray("venues");
		cards = data.getJSONArray("cards");
		base = "http://127.0.0.1:" + port + "/";
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		new SnappServer(new File("stubs/server"), port).start();
		System.out.println("Serving on http://127.0.0.1:" + port + "/");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		byte[] body;
		int status = 200;
		try {
			if (path.startsWith("files/")) {
				File file = new File(folder, path);
				body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
				status = file.isFile() ? 200 : 404;
			} else {
				Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				body = reply(path, form).toString().getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			}
		} catch (Exception e) {
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			status = 500;
		}
		exchange.sendResponseHeaders(status, path.startsWith("files/") ? 0 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&"))
			if (pair.contains("="))
				form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
		return form;
	}

	private JSONObject reply(String path, Map<String, String> form) throws JSONException {
		switch (path) {
		case "signin":
		case "signup":
			return success(signIn(form.get("email"), form.get("password"), path.equals("signup")));
		case "nearest_deals_flat":
			return success(nearest(Double.parseDouble(form.get("lat")), Double.parseDouble(form.get("lon"))));
		case "punch":
			return account(form.get("account_id")) == null ? failure("Unknown account", 2)
					: venue(form.get("qr")) == null ? failure("This code doesn't belong to a venue", 1)
							: success(new JSONObject().put("card", punch(form.get("account_id"), form.get("qr"))));
		case "user_cards":
			return account(form.get("account_id")) == null ? failure("Unknown account", 2) : success(userCards(form.get("account_id")));
		default:
			return failure("Unknown request " + path, 3);
		}
	}

	private static JSONObject success(Object result) throws JSONException {
		return new JSONObject().put("success", true).put("result", result);
	}

	private static JSONObject failure(String error, int code) throws JSONException {
		JSONObject entry = new JSONObject().put("error", error).put("localized_error", error).put("error_code", code);
		return new JSONObject().put("success", false).put("errors", new JSONArray().put(entry));
	}

	/**
	 * account_id -4 unknown email, -5 wrong password, -2 deactivated, -1 email taken (sign up).
	 */
	private JSONObject signIn(String email, String password, boolean signUp) throws JSONException {
		JSONObject account = null;
		for (int i = 0; i < accounts.length(); i++)
			if (accounts.getJSONObject(i).getString("email").equalsIgnoreCase(email))
				account = accounts.getJSONObject(i);
		int id;
		if (signUp && account != null)
			id = -1;
		else if (signUp) {
			id = accounts.length() + 1;
			accounts.put(new JSONObject().put("account_id", id).put("email", email).put("password", password).put("active", true));
		} else
			id = account == null ? -4 : !account.getString("password").equals(password) ? -5
					: !account.getBoolean("active") ? -2 : account.getInt("account_id");
		JSONObject result = id < 0 ? new JSONObject() : userCards(String.valueOf(id));
		return result.put("account_id", id);
	}

	private JSONObject account(String id) throws JSONException {
		for (int i = 0; i < accounts.length(); i++)
			if (String.valueOf(accounts.getJSONObject(i).getInt("account_id")).equals(id))
				return accounts.getJSONObject(i);
		return null;
	}

	private JSONObject venue(String id) throws JSONException {
		for (int i = 0; i < venues.length(); i++)
			if (venues.getJSONObject(i).getString("venue_id").equals(id))
				return venues.getJSONObject(i);
		return null;
	}

	/**
	 * The venues as the app reads them, nearest to lat/lon first.
	 */
	private JSONArray nearest(final double lat, final double lon) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		for (int i = 0; i < venues.length(); i++)
			list.add(venueJson(venues.getJSONObject(i)));
		list.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
		return new JSONArray(list);
	}

	private static double distance(JSONObject venue, double lat, double lon) {
		double dLat = venue.optDouble("lat") - lat;
		double dLon = (venue.optDouble("lon") - lon) * Math.cos(Math.toRadians(lat));
		return dLat * dLat + dLon * dLon;
	}

	private JSONObject venueJson(JSONObject venue) throws JSONException {
		JSONObject json = new JSONObject(venue.toString());
		json.put("logo", base + "files/" + venue.getString("logo"));
		json.put("venueTypeIconUrl", base + "files/type" + venue.getString("venue_type") + ".png");
		return json;
	}

	/**
	 * One point more on the account's card for the venue, a new card if it has none; at number
	 * points the card is ready (redeemed 1).
	 */
	private JSONObject punch(String accountId, String venueId) throws JSONException {
		JSONObject card = null;
		for (int i = 0; i < cards.length(); i++) {
			JSONObject c = cards.getJSONObject(i);
			if (String.valueOf(c.getInt("account_id")).equals(accountId) && c.getString("venue_id").equals(venueId))
				card = c;
		}
		if (card == null) {
			card = new JSONObject().put("id", cards.length() + 1).put("account_id", Integer.parseInt(accountId))
					.put("venue_id", venueId).put("count", 0);
			cards.put(card);
		}
		int number = venue(venueId).getInt("number");
		card.put("count", Math.min(card.getInt("count") + 1, number));
		card.put("last_stamp", String.valueOf(System.currentTimeMillis() / 1000));
		return cardJson(card);
	}

	private JSONObject cardJson(JSONObject card) throws JSONException {
		JSONObject venue = venue(card.getString("venue_id"));
		JSONObject json = new JSONObject();
		for (String key : new String[] { "id", "venue_id", "count", "last_stamp" })
			json.put(key, card.opt(key));
		for (String key : new String[] { "deal_id", "number", "gift", "venueName", "lat", "lon", "fb_page", "url", "twitter", "instagram", "email" })
			json.put(key, venue.opt(key));
		json.put("logo", base + "files/" + venue.getString("logo"));
		json.put("redeemed", card.getInt("count") >= venue.getInt("number") ? 1 : 0);
		JSONObject place = new JSONObject();
		for (String key : new String[] { "district", "phone", "lat", "lon" })
			place.put(key, venue.opt(key));
		return json.put("venues", new JSONArray().put(place));
	}

	private JSONObject userCards(String accountId) throws JSONException {
		JSONArray ready = new JSONArray(), open = new JSONArray();
		for (int i = 0; i < cards.length(); i++)
			if (String.valueOf(cards.getJSONObject(i).getInt("account_id")).equals(accountId)) {
				JSONObject card = cardJson(cards.getJSONObject(i));
				(card.getInt("redeemed") == 1 ? ready : open).put(card);
			}
		return new JSONObject().put("ready_cards", ready).put("cards", open);
	}
}
