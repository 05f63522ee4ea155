package com.jalralin.collagemaker.appdata;

import android.os.Bundle;

/** Reads the text editor's saved-state flag back from its Bundle. */
public final class TextStateUtils {
    /** The key ImageTextFragment.onSaveInstanceState writes. */
    private static final String KEY_ENABLE_REMOVE = "KEY_ENABLE_REMOVE";

    private TextStateUtils() {
    }

    /** Whether closing the keyboard closes the editor; false for a null bundle (first creation). */
    public static boolean getEnableRemove(Bundle bundle) {
        return bundle != null && bundle.getBoolean(KEY_ENABLE_REMOVE);
    }
}
