/*
 * Stand-in for the weather service behind HttpInfo.getWeather_url() (it can't be reached here).
 * It answers "?q={lat},{lon}&format=json&num_of_days=5&key=..." for the places in
 * stubs/data/weather_places.json, the five forecast dates starting today; an unknown place or a
 * malformed query gets a non-200 answer.
 */
package com.alralin.stubs;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherStandIn {
	private final File places;

	public WeatherStandIn(File dataDir) {
		this.places = new File(dataDir, "weather_places.json");
	}

	/** The answer's body, or null for an unknown place or a malformed query. */
	public String answer(Map<String, String> query) throws IOException, JSONException {
		String q = query.get("q");
		if (q == null || !"json".equals(query.get("format")) || !"5".equals(query.get("num_of_days"))
				|| q.split(",").length != 2) {
			return null;
		}
		double lat, lon;
		try {
			lat = Double.parseDouble(q.split(",")[0]);
			lon = Double.parseDouble(q.split(",")[1]);
		} catch (NumberFormatException e) {
			return null;
		}
		JSONArray all = new JSONArray(new String(Files.readAllBytes(places.toPath()), StandardCharsets.UTF_8));
		for (int i = 0; i < all.length(); i++) {
			JSONObject place = all.getJSONObject(i);
			if (Math.abs(place.getDouble("latitude") - lat) < 0.01
					&& Math.abs(place.getDouble("longitude") - lon) < 0.01) {
				return weather(place).toString();
			}
		}
		return null;
	}

	private JSONObject weather(JSONObject place) throws JSONException {
		JSONArray days = place.getJSONArray("weather");
		Calendar day = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < days.length(); i++) {
			days.getJSONObject(i).put("date", format.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		JSONObject data = new JSONObject();
		data.put("current_condition", new JSONArray().put(place.getJSONObject("current_condition")));
		data.put("weather", days);
		return new JSONObject().put("data", data);
	}
}
