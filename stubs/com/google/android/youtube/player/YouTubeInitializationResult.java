/*
 * Stand-in for the YouTube Android Player API's YouTubeInitializationResult: why a player could
 * not start. Where the user can fix it (install the YouTube app) the error dialog offers the
 * screen that does it and reports back to the activity with the request code.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Only two of the real enum's values are defined in this stub.
 */
public enum YouTubeInitializationResult {
	SERVICE_MISSING("The YouTube app is not installed.", Intent.ACTION_VIEW,
			"market://details?id=com.google.android.youtube"),
	NETWORK_ERROR(null, null, null);

	private final String message;
	private final String action;
	private final String uri;

	YouTubeInitializationResult(String message, String action, String uri) {
		this.message = message;
		this.action = action;
		this.uri = uri;
	}

	public boolean isUserRecoverableError() {
		return action != null;
	}

	public Dialog getErrorDialog(final Activity activity, final int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(action, Uri.parse(uri)), requestCode);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
