/*
 * Stand-in for the Google Maps v1 add-on's MapActivity: the Activity that hosts a MapView and has
 * to say whether it shows a route.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
