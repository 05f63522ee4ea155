package com.jalralin.collagemaker.utils;

import android.content.Context;

import com.jalralin.baseutils.utils.LogUtils;

/**
 * The app's analytics facade. There is no analytics service behind it: every event is only logged.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    /** A single named event (or message). */
    public static void logEvent(Context context, String event) {
        LogUtils.debug(TAG, "event: " + event);
    }

    /** An event of a category with an action, e.g. ("Click_Result", "BtnHome"). */
    public static void logEvent(Context context, String category, String action) {
        LogUtils.debug(TAG, "event: " + category + " / " + action);
    }

    /** An event of a category with an action and a label. */
    public static void logEvent(Context context, String category, String action, String label) {
        LogUtils.debug(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
