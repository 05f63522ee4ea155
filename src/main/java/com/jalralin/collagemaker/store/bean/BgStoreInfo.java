package com.jalralin.collagemaker.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A background pack of the store. Its package holds the background images.
 */
public class BgStoreInfo extends StickerStoreInfo {

    public static BgStoreInfo fromJson(JSONObject json) throws JSONException {
        BgStoreInfo info = new BgStoreInfo();
        info.read(json);
        return info;
    }
}
