/*
 * Stand-in for the Ralnevan notification SDK's RichNotifInboxActivity: the inbox that lists the
 * rich notifications that have arrived. No notification service delivers here, so it only says
 * that there are none.
 */
package com.ralnevan.rn;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class RichNotifInboxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView empty = new TextView(this);
		empty.setText("No notifications");
		empty.setGravity(Gravity.CENTER);
		setContentView(empty);
	}
}
