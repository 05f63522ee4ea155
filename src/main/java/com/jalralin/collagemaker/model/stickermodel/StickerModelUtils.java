/*
 * Keeps two lazily loaded caches in static fields: emoji models made from the asset folder
 * listing, and recent sticker Uri strings deserialized from preferences. The getters,
 * recordSticker and release all synchronize on the class. recordSticker changes only the in-memory
 * list and writes nothing back to preferences. release clears both caches so that the next call
 * loads them again.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.SerializeUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;
import com.jalralin.collagemaker.appdata.AppPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The emoji stickers (asset folder EMOJI_FOLDER) and the recently used stickers (pref
 * "RecentSticker", written by StickerFragment), both loaded when first asked for and dropped by
 * release().
 */
public final class StickerModelUtils {
    private static final String TAG = "StickerModelUtils";
    private static final String EMOJI_FOLDER = "sticker_emoji";
    private static final int EMOJI_COLUMNS = 5;
    private static final int MAX_RECENTS = 30;

    private static List<BaseStickerModel> stickerModels;
    private static ArrayList<String> recentStickers;

    private StickerModelUtils() {
    }

    /** The emoji stickers, or null when the assets cannot be listed. */
    public static synchronized List<BaseStickerModel> getStickerModels() {
        if (stickerModels == null) {
            Context context = CollageMakerApplication.getInstance();
            try {
                String[] names = context.getAssets().list(EMOJI_FOLDER);
                List<BaseStickerModel> models = new ArrayList<>();
                // Each listed name becomes a model at EMOJI_FOLDER + "/" + name with five grid
                // columns, in the order the asset listing returns.
                for (String name : names) {
                    models.add(new EmojiStickerModel(EMOJI_FOLDER + "/" + name, EMOJI_COLUMNS));
                }
                stickerModels = models;
            } catch (IOException | RuntimeException e) {
                // On failure stickerModels stays null, so this call returns null and the next call
                // tries to list the assets again.
                LogUtils.error(TAG, "no emoji stickers", e);
            }
        }
        return stickerModels;
    }

    /** The recently used stickers' Uris, newest first. */
    @SuppressWarnings("unchecked")
    public static synchronized ArrayList<String> getRecentStickers() {
        if (recentStickers == null) {
            // The list is set before the preference is read, so a missing or unreadable value
            // still leaves an empty list. That failure is not retried until release.
            recentStickers = new ArrayList<>();
            String value = AppPreferences.getPreferences(CollageMakerApplication.getInstance())
                    .getString("RecentSticker", null);
            if (!TextUtils.isEmpty(value)) {
                try {
                    // The stored value must deserialize to a list of strings. A failed read or
                    // cast is logged and leaves the list empty.
                    recentStickers.addAll((ArrayList<String>) SerializeUtils.deserialize(value));
                } catch (IOException | ClassNotFoundException | ClassCastException e) {
                    LogUtils.error(TAG, "bad RecentSticker", e);
                }
            }
        }
        return recentStickers;
    }

    /** Puts the sticker first in the recents. */
    public static synchronized void recordSticker(Uri uri) {
        ArrayList<String> recents = getRecentStickers();
        // uri must not be null.
        String value = uri.toString();
        // Removing the entry first and then inserting it at the front moves a repeated sticker up
        // without making a duplicate. For example, recording b in [a, b, c] gives [b, a, c].
        recents.remove(value);
        recents.add(0, value);
        // Keeps at most 30 entries: adding a 31st drops the last, oldest one.
        while (recents.size() > MAX_RECENTS) {
            recents.remove(recents.size() - 1);
        }
    }

    public static synchronized void release() {
        stickerModels = null;
        recentStickers = null;
    }
}
