package com.jalralin.baseutils.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.collagemaker.activity.gallery.loader.ImageLoaderProvider;

/**
 * Shows thumbnails through the app's Glide loader and frees Glide's memory cache on
 * {@link #recycle()}.
 */
public final class BitmapRecycler {
    private final Context context;

    private BitmapRecycler(Context context) {
        this.context = context;
    }

    public static BitmapRecycler getInstance(Context context) {
        return new BitmapRecycler(context);
    }

    /** Shows the image (a file path or Uri string) in the view, loaded at about width x height. */
    public void load(String path, ImageView imageView, int width, int height) {
        ImageLoaderProvider.get().load(path, imageView, width, height);
    }

    public void recycle() {
        Glide.get(context).clearMemory();
    }
}
