/*
 * Stand-in for the Google Directions web service (/maps/api/directions/json): answers
 * origin=lat,lon&destination=lat,lon with a route in the service's JSON shape. The route is the
 * straight way from origin to destination through evenly spaced points (about one every 2 km,
 * 20 segments at most), given as routes[0].overview_polyline.points in the encoded polyline
 * format. A query without both places gets status INVALID_REQUEST.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class DirectionsServer extends StandInServer {

	public DirectionsServer() {
		super("/maps/api/directions/json");
	}

	@Override
	protected void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : (rawQuery == null ? "" : rawQuery).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String json;
		try {
			json = route(latLon(query.get("origin")), latLon(query.get("destination")));
		} catch (RuntimeException e) {
			json = "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
		}
		send(exchange, 200, "application/json; charset=UTF-8", json.getBytes("UTF-8"));
	}

	private static double[] latLon(String place) {
		String[] parts = place.split(",");
		return new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) };
	}

	static String route(double[] from, double[] to) {
		double metres = distance(from, to);
		int segments = Math.min(20, 1 + (int) (metres / 2000));
		StringBuilder points = new StringBuilder();
		long lastLat = 0, lastLon = 0;
		for (int i = 0; i <= segments; i++) {
			long lat = Math.round((from[0] + (to[0] - from[0]) * i / segments) * 1E5);
			long lon = Math.round((from[1] + (to[1] - from[1]) * i / segments) * 1E5);
			encode(lat - lastLat, points);
			encode(lon - lastLon, points);
			lastLat = lat;
			lastLon = lon;
		}
		// Only overview_polyline is given; the real service's routes also carry legs, bounds and
		// other fields.
		return "{\"status\":\"OK\",\"routes\":[{\"overview_polyline\":{\"points\":\""
				+ points.toString().replace("\\", "\\\\") + "\"}}]}";
	}

	/** Great-circle distance in metres. */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[0] - a[0]);
		double dLon = Math.toRadians(b[1] - a[1]);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** One value of the encoded polyline format: zig-zag, then 5-bit chunks from the low end. */
	static void encode(long value, StringBuilder out) {
		value = value < 0 ? ~(value << 1) : value << 1;
		while (value >= 0x20) {
			out.append((char) ((0x20 | (value & 0x1f)) + 63));
			value >>= 5;
		}
		out.append((char) (value + 63));
	}
}
