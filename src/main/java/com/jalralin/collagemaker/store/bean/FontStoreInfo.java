package com.jalralin.collagemaker.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A font of the store. Its package holds the font file.
 */
public class FontStoreInfo extends StickerStoreInfo {
    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public static FontStoreInfo fromJson(JSONObject json) throws JSONException {
        FontStoreInfo info = new FontStoreInfo();
        info.read(json);
        info.fileName = json.getString("fileName");
        return info;
    }
}
