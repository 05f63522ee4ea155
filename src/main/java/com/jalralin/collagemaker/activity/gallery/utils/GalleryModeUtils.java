package com.jalralin.collagemaker.activity.gallery.utils;

/**
 * Reads the gallery mode passed to the gallery under "Key.Gallery.Mode". The rule: mode 6
 * ({@link #MODE_COLLAGE}, the default) picks several photos for a collage; every other mode picks
 * one photo.
 */
public final class GalleryModeUtils {
    /** The collage gallery: several photos. */
    public static final int MODE_COLLAGE = 6;
    /** The single-photo editor's gallery: one photo. */
    public static final int MODE_SINGLE = 1;

    private GalleryModeUtils() {
    }

    public static boolean isMultiSelect(int mode) {
        return mode == MODE_COLLAGE;
    }

    public static boolean isSingleSelect(int mode) {
        return !isMultiSelect(mode);
    }
}
