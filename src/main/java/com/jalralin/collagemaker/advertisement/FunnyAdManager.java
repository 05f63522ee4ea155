package com.jalralin.collagemaker.advertisement;

import android.content.Context;
import android.widget.FrameLayout;

import com.jalralin.baseutils.utils.LogUtils;

/**
 * The full-screen "funny" ad shown by FunnyAdActivity. There is no ad service behind it: it
 * shows nothing and only logs.
 */
public final class FunnyAdManager {
    private static final String TAG = "FunnyAdManager";

    private final Context context;

    public FunnyAdManager(Context context) {
        this.context = context;
    }

    /** Would put the ad into the container; the container stays empty. */
    public void attach(FrameLayout container) {
        LogUtils.debug(TAG, "attach " + context.getClass().getSimpleName() + ": no ad service, nothing shown");
    }

    public void release() {
        LogUtils.debug(TAG, "release");
    }
}
