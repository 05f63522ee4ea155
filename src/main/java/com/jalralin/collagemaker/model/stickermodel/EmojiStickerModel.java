/*
 * Locates a built-in emoji by its path inside the assets. stickerType is never set here, so it
 * stays 0 and needMultiply stays false.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;

/**
 * A built-in emoji sticker: an image in the app's assets.
 */
public class EmojiStickerModel extends BaseStickerModel {
    private final String assetPath;

    public EmojiStickerModel(String assetPath, int columnCount) {
        this.assetPath = assetPath;
        this.columnCount = columnCount;
    }

    @Override
    public String getFilePath(Context context) {
        return "file:///android_asset/" + assetPath;
    }

    @Override
    public Uri getUri(Context context) {
        return Uri.parse(getFilePath(context));
    }
}
