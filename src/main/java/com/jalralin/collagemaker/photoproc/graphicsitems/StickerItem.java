package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.jalralin.collagemaker.activity.CollageMakerApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker image laid over the collage. It is placed in the middle of the layout (the collage's
 * display size when it was added) and keeps its relative place and size when the display size
 * changes.
 */
public class StickerItem extends GraphicsItem {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final int MAX_SIDE = 1024;
    /** A new sticker's longer side, as a share of the layout's shorter side. */
    private static final float STICKER_SHARE = 0.35f;

    protected Bitmap bitmap;
    private float itemScale = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Decodes the image; itemScale scales the size init() gives it. False when it cannot be read. */
    public boolean load(Uri uri, float itemScale) {
        this.itemScale = itemScale > 0 ? itemScale : 1f;
        bitmap = decode(uri, MAX_SIDE);
        if (bitmap == null) {
            return false;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        return true;
    }

    /** Centres the sticker in the layout at its default size. */
    public void init() {
        place(STICKER_SHARE * itemScale);
    }

    protected final void place(float share) {
        float scale = Math.min(layoutWidth, layoutHeight) * share / Math.max(width, height);
        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate((layoutWidth - width * scale) / 2f, (layoutHeight - height * scale) / 2f);
    }

    @Override
    public void draw(Canvas canvas) {
        followLayout();
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    /**
     * Reads an image from an asset, file or content Uri, sampled down so that its longer side is
     * about maxSide (not sampled when maxSide is 0 or less); null if it cannot be read.
     */
    public static Bitmap decode(Uri uri, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            options.inSampleSize = 1;
            while (maxSide > 0 && Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSide) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return decode(uri, options);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        Context context = CollageMakerApplication.getInstance();
        String value = uri.toString();
        InputStream in;
        if (value.startsWith(ASSET_PREFIX)) {
            in = context.getAssets().open(value.substring(ASSET_PREFIX.length()));
        } else if ("file".equals(uri.getScheme())) {
            in = new FileInputStream(uri.getPath());
        } else {
            in = context.getContentResolver().openInputStream(uri);
        }
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
