package com.jalralin.collagemaker.utils;

import android.text.TextUtils;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.bean.StoreItemDetail;

import java.util.Map;

/**
 * Picks a store item's texts for the device language.
 */
public final class StoreItemInfoUtils {

    private StoreItemInfoUtils() {
    }

    /**
     * The texts in the device language if they have a title, else the English ones, else any;
     * null when the item has none.
     */
    public static StoreItemDetail getItemDetail(StickerStoreInfo info) {
        if (info == null || info.previewInfo == null) {
            return null;
        }
        Map<String, StoreItemDetail> details = info.previewInfo.localizedDetails;
        StoreItemDetail detail = details.get(DimenUtils.getLanguageCode(CollageMakerApplication.getInstance()));
        if (detail == null || TextUtils.isEmpty(detail.title)) {
            detail = details.get("en");
            if (detail == null && !details.isEmpty()) {
                detail = details.values().iterator().next();
            }
        }
        return detail;
    }
}
