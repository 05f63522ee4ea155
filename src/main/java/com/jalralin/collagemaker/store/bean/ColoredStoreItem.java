package com.jalralin.collagemaker.store.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A filter pack of the store: its swatch colour and the prefix of its filter names ("F" gives
 * F1, F2...).
 */
public class ColoredStoreItem extends StickerStoreInfo {
    /** The swatch and list bar colour, in a form Color.parseColor reads; "" shows no bar. */
    public String color;
    public String prefix;

    public static ColoredStoreItem fromJson(JSONObject json) throws JSONException {
        ColoredStoreItem item = new ColoredStoreItem();
        item.read(json);
        item.color = json.optString("color");
        item.prefix = json.optString("prefix");
        return item;
    }
}
