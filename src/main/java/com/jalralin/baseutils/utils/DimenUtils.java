package com.jalralin.baseutils.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Screen sizes, dp conversion and the UI language, all read from the context's resources.
 */
public final class DimenUtils {
    private DimenUtils() {
    }

    /** Converts dp to whole pixels with the display density, rounded. */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** True for tablet-size screens (screen layout size large or bigger). */
    public static boolean isLargeScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The language code of the UI locale, e.g. "en". */
    public static String getLanguageCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }
}
