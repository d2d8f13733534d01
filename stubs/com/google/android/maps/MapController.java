/*
 * Stand-in for the Google Maps v1 add-on's MapController: moves a MapView's centre and sets its
 * zoom level, directly or so that a span of latitude and longitude fits the view. It may be called
 * from any thread (the map redraws through postInvalidate).
 */
package com.google.android.maps;

public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public void animateTo(GeoPoint point) {
		map.centre = point;
		map.postInvalidate();
	}

	public int setZoom(int zoomLevel) {
		map.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoomLevel));
		map.postInvalidate();
		return map.zoom;
	}

	/**
	 * Picks the closest zoom at which the spans (microdegrees) fit the view. Before the view has
	 * a size the spans wait for it.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (map.getWidth() == 0 || map.getHeight() == 0) {
			map.pendingSpan = new int[] { latSpanE6, lonSpanE6 };
			return;
		}
		// a degree of latitude is 1/cos(latitude) times as many Mercator pixels as one of longitude
		double cos = Math.cos(Math.toRadians(map.centre.getLatitudeE6() / 1E6));
		int zoom = MapView.MAX_ZOOM;
		while (zoom > MapView.MIN_ZOOM
				&& (lonSpanE6 / 360E6 * Projection.worldSize(zoom) > map.getWidth()
				|| latSpanE6 / 360E6 / cos * Projection.worldSize(zoom) > map.getHeight()))
			zoom--;
		setZoom(zoom);
	}
}
