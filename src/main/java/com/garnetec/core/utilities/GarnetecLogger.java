package com.garnetec.core.utilities;

import android.util.Log;

/**
 * The app's log: every line goes to logcat under the caller's tag.
 */
public class GarnetecLogger {

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Logs an exception with its stack trace; any other object is logged as its text.
     */
    public static void logError(String tag, Object error) {
        if (error instanceof Throwable) {
            Log.e(tag, String.valueOf(((Throwable) error).getMessage()), (Throwable) error);
        } else {
            Log.e(tag, String.valueOf(error));
        }
    }
}
