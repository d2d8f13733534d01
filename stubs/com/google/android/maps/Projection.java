/*
 * Stand-in for the Google Maps v1 add-on's Projection: turns a GeoPoint into the pixel of the
 * MapView where it shows, from the map's centre and zoom level in Web Mercator (the world is
 * 256 * 2^zoom pixels wide).
 */
package com.google.android.maps;

import android.graphics.Point;

public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	public Point toPixels(GeoPoint in, Point out) {
		GeoPoint centre = map.centre;
		int zoom = map.zoom;
		out.x = (int) Math.round(worldX(in, zoom) - worldX(centre, zoom) + map.getWidth() / 2.0);
		out.y = (int) Math.round(worldY(in, zoom) - worldY(centre, zoom) + map.getHeight() / 2.0);
		return out;
	}

	static double worldSize(int zoom) {
		return 256.0 * Math.pow(2, zoom);
	}

	static double worldX(GeoPoint p, int zoom) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360 * worldSize(zoom);
	}

	static double worldY(GeoPoint p, int zoom) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize(zoom);
	}
}
