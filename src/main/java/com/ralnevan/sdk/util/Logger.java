/*
 * Mirrors each log call to Android logcat and appends it to a file on external storage. The
 * v/d/i/w/e methods log with the prefixed tag and then pass the level, raw tag and message (plus
 * the stack trace when a Throwable is given) to logToFile. The event methods skip logcat and use a
 * custom level. logToFile takes the timestamp on the calling thread and submits the write to a
 * single-thread executor. File writes therefore run in submission order, off the caller, and the
 * shared writer and line counter are touched only on that thread.
 */
package com.ralnevan.sdk.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Utility for logging to an external file.
 */
public class Logger {
    
    /**
     * Prepended to every logcat tag; lines written to the file use the raw tag without this
     * prefix.
     */
    public static final String TAG = "RalnevanSDK 2.2.2.4 : ";

    // Buffered writer for the log file
    private static BufferedWriter fileLogger = null;
    /**
     * Counts lines written since the last flush; it is read and changed only on the executor
     * thread.
     */
    private static int pendingBufferLines = 0;

    // Queuing
    private static ExecutorService secondaryThreadQueue = Executors.newSingleThreadExecutor();

    /**
     * Appended directly to the external storage directory path, which is why it starts with a
     * slash.
     */
    public static final String LOGGING_FILE = "/ralnevan-android-sdk.log";

    public static void v(String tag, String message) {
        Log.v(TAG + tag, message);
        logToFile(Log.VERBOSE, tag, message);
    }

    public static void v(String tag, String message, Throwable tr) {
        Log.v(TAG + tag, message, tr);
        // The stack trace follows a newline, so the file entry spans several lines, yet the flush
        // counter counts it as one.
        logToFile(Log.VERBOSE, tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void d(String tag, String message) {
        Log.d(TAG + tag, message);
        logToFile(Log.DEBUG, tag, message);
    }

    public static void d(String tag, String message, Throwable tr) {
        Log.d(TAG + tag, message, tr);
        logToFile(Log.DEBUG, tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(String tag, String message) {
        Log.i(TAG + tag, message);
        logToFile(Log.INFO, tag, message);
    }

    public static void i(String tag, String message, Throwable tr) {
        Log.i(TAG + tag, message, tr);
        logToFile(Log.INFO, tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void w(String tag, String message) {
        Log.w(TAG + tag, message);
        logToFile(Log.WARN, tag, message);
    }

    public static void w(String tag, String message, Throwable tr) {
        Log.w(TAG + tag, message, tr);
        logToFile(Log.WARN, tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void e(String tag, String message) {
        Log.e(TAG + tag, message);
        logToFile(Log.ERROR, tag, message);
    }

    public static void e(String tag, String message, Throwable tr) {
        Log.e(TAG + tag, message, tr);
        logToFile(Log.ERROR, tag, message + "\n" + Log.getStackTraceString(tr));
    }

    public enum LogEvent {
        RALNEVAN_REG,
        RALNEVAN_REG_UPDATE,
        RALNEVAN_LOC_UPDATE,
        RALNEVAN_SEND_METRICS,
        RALNEVAN_ADD_METRICS,
        APP_FIRST_OPEN,
        DEVICE_BOOT_COMPLETE,
        C2DM_REG,
        C2DM_ERROR,
        C2DM_MSG
    }

    public static void event(final LogEvent event, final String param1, final String param2){
    	// Quotes the second parameter: param1 "a" and param2 "b" give the message a, "b".
    	event(event, param1 +", \""+param2+"\"");
    }

    public static void event(LogEvent event, String param){
        // The custom event level has no logcat call, and the enum constant's name becomes the tag.
        logToFile(Logger.event, event.name(), param);
    }

    // Log level used for event entries
    static final int event = 222 ;

    public static void logToFile(final int level, final String tag, final String message){
        // The time is captured here, at call time, so queued entries keep the moment they were
        // logged rather than when they are written.
        final Date date = new Date();
        final String time = DateFormat.getDateTimeInstance().format(date);

        secondaryThreadQueue.submit(new Runnable() {
			@Override
			public void run() {
		        try {
		            // When external storage is not mounted, the entry is dropped and the writer is
		            // not opened.
		            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
		                if (fileLogger == null) {
		                    // Opened lazily once, in append mode, and reused afterwards; if
		                    // construction throws, it stays null and the next entry tries again.
		                    fileLogger = new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory() + LOGGING_FILE), true));
		                }
		                // Incremented before the switch, so an entry with an unmatched level
		                // counts toward the flush even though nothing is written.
		                pendingBufferLines++;
		                switch (level) {
		                    case Log.VERBOSE:
		                        fileLogger.write(time + " VERBOSE / " + tag + " " + message);
		                        fileLogger.newLine();
		                        break;
		                    case Log.DEBUG:
		                        fileLogger.write(time + " DEBUG   / " + tag + " " + message);
		                        fileLogger.newLine();
		                        break;
		                    case Log.INFO:
		                        fileLogger.write(time + " INFO    / " + tag + " " + message);
		                        fileLogger.newLine();
		                        break;
		                    case Log.WARN:
		                        fileLogger.write(time + " WARN    / " + tag + " " + message);
		                        fileLogger.newLine();
		                        break;
		                    case Log.ERROR:
		                        fileLogger.write(time + " ERROR   / " + tag + " " + message);
		                        fileLogger.newLine();
		                        break;
		                    case event:
		                        // Event lines use their own comma-separated layout and a timestamp
		                        // taken at write time, not the captured one.
		                        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		                        fileLogger.write("event, " + format.format(new Date()) + " , " + tag + " , " + message);
		                        fileLogger.newLine();
		                }

		                // Flush only after a batch of lines has been written
		                if (pendingBufferLines > 10) {
		                    pendingBufferLines = 0;
		                    fileLogger.flush();
		                }
		            }
		        } catch (IOException e) {
		            // The IOException is logged and swallowed, and the writer is kept, so later
		            // entries try it again.
		            e.printStackTrace();
		            Log.e("Error","~~~~~ while saving to file !" + e.getMessage());
		        }
			}
        });
    }
}
