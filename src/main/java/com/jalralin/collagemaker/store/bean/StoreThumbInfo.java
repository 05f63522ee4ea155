package com.jalralin.collagemaker.store.bean;

import com.jalralin.baseutils.model.ImageSize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list thumbnail of a store item: its URL, pixel size and title colour ("" for the default).
 */
public class StoreThumbInfo {
    public String url;
    public ImageSize size;
    public String titleColor;

    static StoreThumbInfo fromJson(JSONObject json) throws JSONException {
        StoreThumbInfo info = new StoreThumbInfo();
        info.url = json.getString("url");
        info.size = StorePreviewInfo.readSize(json);
        info.titleColor = json.optString("titleColor");
        return info;
    }
}
