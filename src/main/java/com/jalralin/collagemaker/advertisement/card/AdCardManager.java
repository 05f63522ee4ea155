package com.jalralin.collagemaker.advertisement.card;

import com.jalralin.baseutils.utils.LogUtils;

/**
 * The result page's ad card. There is no ad service behind it: it shows nothing and only logs.
 */
public final class AdCardManager {
    private static final String TAG = "AdCardManager";
    private static AdCardManager instance;

    private AdCardManager() {
    }

    public static synchronized AdCardManager getInstance() {
        if (instance == null) {
            instance = new AdCardManager();
        }
        return instance;
    }

    /**
     * Drops the result-page ad card.
     */
    public void release() {
        LogUtils.debug(TAG, "release");
    }
}
