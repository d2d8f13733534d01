/*
 * Stand-in for the Google Maps v1 add-on's Overlay: something a MapView draws over the map, once
 * for the shadow layer and once for the overlay itself. The timed draw calls the plain one.
 */
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}
}
