package com.jalralin.collagemaker.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of the store catalog (the base of sticker, font and background packs), read from its
 * JSON entry.
 */
public class StickerStoreInfo {
    /** -1 never listed; 1 unlocked by the unlock page; 2 paid (productId); anything else free. */
    public int type;
    /** The pack's name, which the editors match against STORE_AUTOSHOW_NAME. */
    public String name;
    /** The item's key: progress, lock state and download folder go by it. */
    public String packageName;
    /** The billing SKU of a locked item. */
    public String productId;
    public int nameId;
    public int itemCount;
    public StoreThumbInfo thumbInfo;
    public StorePreviewInfo previewInfo;
    /** The JSON the item was read from, so that a page can rebuild it. */
    public String jsonData;

    protected void read(JSONObject json) throws JSONException {
        jsonData = json.toString();
        type = json.optInt("type");
        packageName = json.getString("packageName");
        name = json.optString("name", packageName);
        productId = json.optString("productId");
        itemCount = json.optInt("itemCount");
        thumbInfo = StoreThumbInfo.fromJson(json.getJSONObject("thumb"));
        previewInfo = StorePreviewInfo.fromJson(json.getJSONObject("preview"));
    }
}
