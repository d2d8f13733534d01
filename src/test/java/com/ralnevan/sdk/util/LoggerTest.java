/*
 * Checks that Logger sends each line to the Android log, under Logger.TAG plus the caller's tag at
 * the matching level, and also to a text file under external storage, with an exception's text and
 * an event line.
 */
package com.ralnevan.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

	@Test
	public void linesGoToTheLogAndTheFileAtTheirLevel() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File file = new File(Environment.getExternalStorageDirectory() + Logger.LOGGING_FILE);

		Logger.i("Reg", "registered");
		Logger.e("Reg", "failed", new IOException("no network"));
		// Three lines so far; the eight debug lines below make eleven, one more than ten.
		Logger.event(Logger.LogEvent.APP_FIRST_OPEN, "first", "run");
		// the file is flushed once more than ten lines are queued
		for (int n = 0; n < 8; n++)
			Logger.d("Loc", "fix " + n);

		// Both lines share the tag "Reg", so index 0 is the info line and index 1 the error line.
		ShadowLog.LogItem item = ShadowLog.getLogsForTag(Logger.TAG + "Reg").get(0);
		assertEquals(Log.INFO, item.type);
		assertEquals("registered", item.msg);
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag(Logger.TAG + "Reg").get(1).type);

		String text = "";
		// The file may be written after the calls return, so it is reread every 50 ms, up to 100
		// times or five seconds, until the last debug line shows up.
		for (int wait = 0; wait < 100 && !text.contains("fix 7"); wait++) {
			Thread.sleep(50);
			if (file.exists())
				text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		// Level names are padded to eight characters before the slash, e.g. "INFO" plus four
		// spaces.
		assertTrue(text, text.contains(" INFO    / Reg registered"));
		assertTrue(text, text.contains(" ERROR   / Reg failed\njava.io.IOException: no network"));
		assertTrue(text, text.contains(" , APP_FIRST_OPEN , first, \"run\""));
		assertTrue(text, text.contains(" DEBUG   / Loc fix 7"));
	}
}
