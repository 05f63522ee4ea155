package com.jalralin.collagemaker.model.stickermodel;

import android.content.Context;
import android.net.Uri;

/**
 * One sticker of a picker grid: where its image is, whether it is a tattoo (type 2, drawn with
 * multiply blending when needMultiply), how many columns its grid has and the scale it is placed at.
 */
public abstract class BaseStickerModel {
    protected int stickerType;
    protected boolean needMultiply;
    protected int columnCount;
    protected float itemScale = 1f;

    /** The image's path (a file path or a Uri string); empty when there is none. */
    public abstract String getFilePath(Context context);

    /** The image as a Uri that StickerItem.load and TattooItem.load open. */
    public abstract Uri getUri(Context context);

    public int getType() {
        return stickerType;
    }

    public boolean isNeedMultiply() {
        return needMultiply;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** The scale a new sticker is placed at (1 = the default size). */
    public float getItemScale() {
        return itemScale;
    }
}
