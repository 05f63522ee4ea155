package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

/**
 * Reads the result pages' saved-state flags back from their Bundle, under the keys the pages
 * write in onSaveInstanceState.
 */
public final class PreferenceStates {
    private static final String KEY_HAS_POPUP_RATE = "KEY_HAS_POPUP_RATE";
    private static final String KEY_ENABLED_SHOW_BTN_HOME = "KEY_ENABLED_SHOW_BTN_HOME";

    private PreferenceStates() {
    }

    /** True when the rate prompt was already offered on this page. */
    public static boolean hasPopupRate(Bundle bundle) {
        return bundle != null && bundle.getBoolean(KEY_HAS_POPUP_RATE);
    }

    /** True when the page had made its home button visible. */
    public static boolean isHomeButtonShown(Bundle bundle) {
        return bundle != null && bundle.getBoolean(KEY_ENABLED_SHOW_BTN_HOME);
    }
}
