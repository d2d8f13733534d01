package sk.jaldetro.digitalCaddie.senica.Core;

import com.google.android.maps.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A driving route as the points of its line, start first; empty when no route was found.
 */
public class Route {

	private final ArrayList<GeoPoint> m_points = new ArrayList<GeoPoint>();

	public void addPoints(List<GeoPoint> points) {
		// New points go after any points already held.
		m_points.addAll(points);
	}

	/**
	 * Always an ArrayList (ContactUsPage casts it).
	 */
	public List<GeoPoint> getPoints() {
		// This is the live list, so any change a caller makes changes the route.
		return m_points;
	}
}
