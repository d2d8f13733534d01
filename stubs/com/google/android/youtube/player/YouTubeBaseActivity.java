/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity: the Activity that a
 * YouTubePlayerView has to live in.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here, unlike the real class, which passes its activity lifecycle on to its player views.
 */
public class YouTubeBaseActivity extends Activity {
}
