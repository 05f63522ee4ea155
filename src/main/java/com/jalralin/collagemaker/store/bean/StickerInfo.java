package com.jalralin.collagemaker.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sticker (or tattoo) pack of the store. Its package holds info.json and the sticker images.
 */
public class StickerInfo extends StickerStoreInfo {
    /** The pack's page key in the sticker pickers. */
    public String key;
    /** 2 for a tattoo pack. */
    public int stickerType;
    public int subType;
    public int columnCount;
    public float itemScale;
    public boolean needMultiply;

    public static StickerInfo fromJson(JSONObject json) throws JSONException {
        StickerInfo info = new StickerInfo();
        info.read(json);
        info.key = json.optString("key", info.packageName);
        info.stickerType = json.optInt("stickerType");
        info.subType = json.optInt("subType");
        info.columnCount = json.optInt("columnCount", 4);
        info.itemScale = (float) json.optDouble("itemScale", 1.0);
        info.needMultiply = json.optBoolean("needMultiply");
        return info;
    }
}
