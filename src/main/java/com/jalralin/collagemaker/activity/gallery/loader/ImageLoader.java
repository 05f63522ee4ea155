package com.jalralin.collagemaker.activity.gallery.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads thumbnails into image views with Glide, at the size asked for, cropped or fitted as the
 * view's scale type says.
 */
public class ImageLoader {

    /**
     * Loads uri (a file path or a Uri string) into target off the main thread. A width or height
     * of 0 or less loads at the view's own size.
     */
    public void load(String uri, ImageView target, int width, int height) {
        DrawableRequestBuilder<String> request = Glide.with(target.getContext()).load(uri);
        if (width > 0 && height > 0) {
            request = request.override(width, height);
        }
        request.dontAnimate().into(target);
    }

    /** Holds back the loads of this context until {@link #resume}. */
    public void pause(Context context) {
        Glide.with(context).pauseRequests();
    }

    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    /** Cancels the load into target and frees its image. */
    public void clear(ImageView target) {
        Glide.clear(target);
    }
}
