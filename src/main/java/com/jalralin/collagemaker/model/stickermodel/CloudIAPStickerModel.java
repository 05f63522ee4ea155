/*
 * A sticker model that is filled through setters after construction. Its image is a file path that
 * getFilePath and getUri turn into a string or a file Uri.
 */
package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * A sticker of a downloaded store pack: an image file in the pack's folder.
 */
public class CloudIAPStickerModel extends BaseStickerModel {
    private String filePath;

    public void setStickerType(int stickerType) {
        this.stickerType = stickerType;
    }

    public void setNeedMultiply(boolean needMultiply) {
        this.needMultiply = needMultiply;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setItemScale(float itemScale) {
        this.itemScale = itemScale;
    }

    @Override
    public String getFilePath(Context context) {
        // A path that was never set reads as "" rather than null.
        return filePath == null ? "" : filePath;
    }

    @Override
    public Uri getUri(Context context) {
        return TextUtils.isEmpty(filePath) ? null : Uri.fromFile(new File(filePath));
    }
}
