/*
 * Static wrappers that pass a tag and message to Log at debug or error level, optionally with a
 * throwable's stack trace.
 */
package com.jalralin.baseutils.utils;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void debug(String tag, String message) {
        // A null message is logged as the text null.
        Log.d(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
