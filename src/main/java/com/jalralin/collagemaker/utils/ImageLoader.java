package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Image loading through Glide.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    /** Loads the saved image file into the preview and the thumbnail, each at width x height. */
    public static void loadPreview(Context context, ImageView preview, ImageView thumbnail,
                                   String path, int width, int height) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (preview != null) {
            Glide.with(context).load(file).override(width, height).into(preview);
        }
        if (thumbnail != null) {
            Glide.with(context).load(file).override(width, height).into(thumbnail);
        }
    }
}
