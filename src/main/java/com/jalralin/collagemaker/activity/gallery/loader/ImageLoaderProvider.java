package com.jalralin.collagemaker.activity.gallery.loader;

/**
 * Hands out the one ImageLoader the app shares.
 */
public final class ImageLoaderProvider {
    private static final ImageLoader LOADER = new ImageLoader();

    private ImageLoaderProvider() {
    }

    public static ImageLoader get() {
        return LOADER;
    }
}
