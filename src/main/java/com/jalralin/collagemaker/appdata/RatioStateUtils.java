package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

/**
 * Keeps the ratio panels' entry ratio in their saved state, so cancel still restores it after the
 * panel is recreated.
 */
public final class RatioStateUtils {
    private static final String KEY_SAVED_RATIO = "KEY_SAVED_RATIO";

    private RatioStateUtils() {
    }

    /** The saved ratio, or fallback when the bundle is null or holds none. */
    public static float restoreRatio(Bundle bundle, float fallback) {
        return bundle == null ? fallback : bundle.getFloat(KEY_SAVED_RATIO, fallback);
    }

    public static void saveRatio(Bundle bundle, float ratio) {
        bundle.putFloat(KEY_SAVED_RATIO, ratio);
    }
}
