package com.jalralin.baseutils.utils;

/**
 * Analytics events without a context. The analytics service is not rebuilt: events are logged.
 */
public final class EventUtils {
    private static final String TAG = "EventUtils";

    private EventUtils() {
    }

    public static void logEvent(String event) {
        LogUtils.debug(TAG, "event: " + event);
    }
}
