package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics facade. The analytics service is not rebuilt: every event is only logged.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    /** A single named event (or message). */
    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event: " + event);
    }

    /** An event of a category with an action, e.g. ("Click_Result", "BtnHome"). */
    public static void logEvent(Context context, String category, String action) {
        Log.i(TAG, "event: " + category + " / " + action);
    }

    /** An event of a category with an action and a label. */
    public static void logEvent(Context context, String category, String action, String label) {
        Log.i(TAG, "event: " + category + " / " + action + " / " + label);
    }
}
