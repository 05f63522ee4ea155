/*
 * Builds the data a store item's detail page shows from the item's "preview" JSON object. It reads
 * texts keyed by language code, plus an optional cover and an optional image list, each with its
 * pixel size read by readSize, which StoreThumbInfo also uses.
 */
package com.jalralin.collagemaker.store.bean;

import android.support.v4.util.Pair;

import com.jalralin.baseutils.model.ImageSize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a store item's detail page shows: the texts per language code, the cover and the preview
 * images with their pixel sizes.
 */
public class StorePreviewInfo {
    /**
     * Keeps the languages in the order keys() returned them.
     */
    public Map<String, StoreItemDetail> localizedDetails = new LinkedHashMap<>();
    public String coverUrl;
    public ImageSize coverSize;
    public List<Pair<String, ImageSize>> images = new ArrayList<>();
    public int imageCount;

    static StorePreviewInfo fromJson(JSONObject json) throws JSONException {
        StorePreviewInfo info = new StorePreviewInfo();
        // "details" is required: if it is absent, getJSONObject throws and the whole item fails to
        // read. A missing title or price becomes "".
        JSONObject details = json.getJSONObject("details");
        for (Iterator<String> it = details.keys(); it.hasNext(); ) {
            String language = it.next();
            JSONObject text = details.getJSONObject(language);
            StoreItemDetail detail = new StoreItemDetail();
            detail.title = text.optString("title");
            detail.price = text.optString("price");
            info.localizedDetails.put(language, detail);
        }
        JSONObject cover = json.optJSONObject("cover");
        // Without a cover, coverUrl and coverSize stay null.
        if (cover != null) {
            info.coverUrl = cover.getString("url");
            info.coverSize = readSize(cover);
        }
        JSONArray images = json.optJSONArray("images");
        // A missing "images" array leaves the list empty rather than failing.
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.getJSONObject(i);
            info.images.add(new Pair<>(image.getString("url"), readSize(image)));
        }
        // Defaults to the number of images read, so three entries and no "imageCount" give 3.
        info.imageCount = json.optInt("imageCount", info.images.size());
        return info;
    }

    static ImageSize readSize(JSONObject json) throws JSONException {
        // Both "width" and "height" must be present as ints, or this throws.
        return new ImageSize(json.getInt("width"), json.getInt("height"));
    }
}
