/*
 * Parses the JSON array asset into FilterInfo presets on the first call and keeps the unmodifiable
 * list in a static field, so later calls get the same list. The method is synchronized, so two
 * threads cannot both parse the asset. A failed read is not cached, so the next call tries again.
 */
package com.jalralin.collagemaker.filter;

import android.content.Context;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.filter.bean.FilterInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads the filter presets from the asset filter_presets.json ("Original" first), once.
 */
public final class FilterLoader {
    private static final String ASSET = "filter_presets.json";
    private static List<FilterInfo> filters;

    private FilterLoader() {
    }

    /** The presets in list order; empty (never null) when the asset cannot be read. */
    public static synchronized List<FilterInfo> loadFilters(Context context) {
        if (filters == null) {
            List<FilterInfo> list = new ArrayList<>();
            try (InputStream in = context.getAssets().open(ASSET)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies the whole asset into memory until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(bytes.toString("UTF-8"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    // A missing "name" makes getString throw and ends the whole load. Missing
                    // values fall back to neutral settings: no package, brightness 0, contrast 1,
                    // saturation 1, warmth 0.
                    list.add(new FilterInfo(o.getString("name"), o.optString("packageName", null),
                            (float) o.optDouble("brightness", 0), (float) o.optDouble("contrast", 1),
                            (float) o.optDouble("saturation", 1), (float) o.optDouble("warmth", 0)));
                }
            } catch (Exception e) {
                LogUtils.error("FilterLoader", "cannot read " + ASSET, e);
                // filters stays null here, so a later call reads the asset again.
                return Collections.emptyList();
            }
            filters = Collections.unmodifiableList(list);
        }
        return filters;
    }
}
