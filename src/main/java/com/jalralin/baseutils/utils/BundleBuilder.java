package com.jalralin.baseutils.utils;

import android.os.Bundle;

/**
 * Builds a Bundle with chained calls.
 */
public class BundleBuilder {
    private final Bundle bundle = new Bundle();

    /** Stores true under the key; readers test it with getBoolean(key, false). */
    public BundleBuilder putFlag(String key) {
        bundle.putBoolean(key, true);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
