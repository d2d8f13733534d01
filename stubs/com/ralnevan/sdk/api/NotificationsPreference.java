/*
 * Stand-in for the Ralnevan notification SDK's NotificationsPreference: how the SDK's
 * notifications sound, vibrate, light up and which icon they show, kept in the app's default
 * SharedPreferences under the "ralnevan_" keys below (arrays as Arrays.toString text).
 */
package com.ralnevan.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Arrays;

public class NotificationsPreference {

	private static SharedPreferences.Editor edit(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit();
	}

	public static void setSoundEnabled(Context context, boolean enabled) {
		edit(context).putBoolean("ralnevan_sound_enabled", enabled).apply();
	}

	/** The sound is a raw resource id. */
	public static void setSound(Context context, int soundResId) {
		edit(context).putInt("ralnevan_sound", soundResId).apply();
	}

	public static void setVibrateEnabled(Context context, boolean enabled) {
		edit(context).putBoolean("ralnevan_vibrate_enabled", enabled).apply();
	}

	public static void setVibrationPattern(Context context, long[] pattern) {
		edit(context).putString("ralnevan_vibration_pattern", Arrays.toString(pattern)).apply();
	}

	/** The small icon is a drawable resource id. */
	public static void setIcon(Context context, int iconResId) {
		edit(context).putInt("ralnevan_icon", iconResId).apply();
	}

	public static void setLightsEnabled(Context context, boolean enabled) {
		edit(context).putBoolean("ralnevan_lights_enabled", enabled).apply();
	}

	/** Colour (ARGB), milliseconds on, milliseconds off. */
	public static void setLights(Context context, int[] lights) {
		edit(context).putString("ralnevan_lights", Arrays.toString(lights)).apply();
	}
}
