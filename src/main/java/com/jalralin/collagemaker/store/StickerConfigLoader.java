/*
 * Reads a sticker config JSON from the assets on a new thread and hands the callback the parsed
 * StickerConfig, or null on any failure, on the main thread. The callback names the asset path
 * before the read starts.
 */
package com.jalralin.collagemaker.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.store.bean.StickerConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * Reads a sticker config from the assets off the main thread. Its "items" are image names beside
 * the config; they come back as file:///android_asset/ Uri strings.
 */
public final class StickerConfigLoader {
    private static final String ASSET_URI = "file:///android_asset/";

    /** Names the config to read and hears the result (null when it cannot be read) on the main thread. */
    public interface ConfigLoadCallback {
        String getConfigPath();

        void onConfigLoaded(StickerConfig config);
    }

    private StickerConfigLoader() {
    }

    public static void loadConfig(Context context, final ConfigLoadCallback callback) {
        // The thread holds only the application context, so a short-lived caller's context is not
        // kept alive.
        final Context appContext = context.getApplicationContext();
        final String path = callback.getConfigPath();
        // Bound to the main looper, so the result lands on the main thread whatever thread calls
        // this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final StickerConfig config = read(appContext, path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onConfigLoaded(config);
                    }
                });
            }
        }).start();
    }

    private static StickerConfig read(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            JSONObject json;
            try {
                // The "\\A" delimiter makes next() return the whole stream as one token; an empty
                // file throws here, and the read returns null.
                json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } finally {
                in.close();
            }
            // Keeps the trailing slash: "packs/a/config.json" gives "packs/a/", and a bare name
            // gives "", so the items resolve beside the config.
            String folder = path.contains("/") ? path.substring(0, path.lastIndexOf('/') + 1) : "";
            StickerConfig config = new StickerConfig();
            config.needMultiply = json.optBoolean("needMultiply");
            config.spanCount = json.optInt("spanCount", 3);
            config.stickerPaths = new ArrayList<>();
            // A missing "items" throws and fails the whole read, while needMultiply defaults to
            // false and spanCount to 3.
            JSONArray items = json.getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                config.stickerPaths.add(ASSET_URI + folder + items.getString(i));
            }
            return config;
        } catch (Exception e) {
            LogUtils.error("StickerConfigLoader", "cannot read " + path, e);
            return null;
        }
    }
}
