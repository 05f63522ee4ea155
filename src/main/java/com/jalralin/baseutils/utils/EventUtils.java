package com.jalralin.baseutils.utils;

/**
 * Analytics events without a context. There is no analytics service behind it: each event is only
 * logged.
 */
public final class EventUtils {
    private static final String TAG = "EventUtils";

    private EventUtils() {
    }

    public static void logEvent(String event) {
        LogUtils.debug(TAG, "event: " + event);
    }
}
