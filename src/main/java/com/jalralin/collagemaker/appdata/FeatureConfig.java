package com.jalralin.collagemaker.appdata;

import com.jalralin.collagemaker.activity.CollageMakerApplication;

/**
 * The save-time feature switch that ImageResultActivity hands to the save. A plain setting in the
 * app's preferences, off unless set.
 */
public final class FeatureConfig {
    private static final String KEY_FEATURE_ENABLED = "FeatureEnabled";

    private FeatureConfig() {
    }

    public static boolean isEnabled() {
        return AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                .getBoolean(KEY_FEATURE_ENABLED, false);
    }
}
