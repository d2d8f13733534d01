package sk.jaldetro.digitalCaddie.senica.Core;

import android.util.Log;

import com.google.android.maps.GeoPoint;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Reads a directions service answer (JSON) and turns the overview line of its first route into
 * a Route.
 */
public class GoogleParser implements Parser {

	private final String m_url;

	public GoogleParser(String url) {
		m_url = url;
	}

	/**
	 * The route of routes[0].overview_polyline.points. A failed request or an answer without a
	 * route gives an empty Route, so the map only marks the resort.
	 */
	public Route parse() {
		Route route = new Route();
		try {
			// The whole response is read into memory before any JSON is parsed.
			InputStream in = new URL(m_url).openStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();

			// The response bytes are decoded as UTF-8.
			JSONObject json = new JSONObject(out.toString("UTF-8"));
			// A missing key or an empty routes array throws here and lands in the catch below.
			String encoded = json.getJSONArray("routes").getJSONObject(0)
					.getJSONObject("overview_polyline").getString("points");
			// This runs only after the whole line has decoded, so on any failure the route stays
			// empty.
			route.addPoints(decodePolyLine(encoded));
		} catch (Exception e) {
			Log.e("GoogleParser", "No route from " + m_url, e);
		}
		return route;
	}

	/**
	 * Encoded polyline: each value is the difference to the previous one in 1e-5 degrees, sent
	 * in 5-bit chunks (+63, 0x20 marks a following chunk), the sign in the lowest bit.
	 * GeoPoints take microdegrees, so every value is multiplied by 10.
	 */
	private ArrayList<GeoPoint> decodePolyLine(String poly) {
		ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		// Each point consumes two values, latitude first and then longitude.
		while (index < poly.length()) {
			int[] values = new int[2];
			for (int i = 0; i < 2; i++) {
				int b;
				int shift = 0;
				int result = 0;
				do {
					b = poly.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				// The lowest bit carries the sign: a result of 4 gives 2, and 3 gives ~1 = -2.
				values[i] = ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			}
			// The values are differences, so the coordinates are running sums.
			lat += values[0];
			lng += values[1];
			// Worked example: 38.5 degrees arrives as 3850000 and becomes 38500000 microdegrees.
			points.add(new GeoPoint(lat * 10, lng * 10));
		}
		return points;
	}
}
