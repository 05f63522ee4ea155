package com.jalralin.baseutils.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated clicks: a click counts only when the last accepted click with the same key
 * lies at least {@link #MIN_INTERVAL_MS} back.
 */
public final class ClickUtils {
    private static final long MIN_INTERVAL_MS = 500L;
    private static final Map<String, Long> LAST_CLICKS = new HashMap<>();

    private ClickUtils() {
    }

    /** True, and the time is recorded, when no click with this key was accepted just before. */
    public static synchronized boolean isValidClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        LAST_CLICKS.put(key, now);
        return true;
    }
}
