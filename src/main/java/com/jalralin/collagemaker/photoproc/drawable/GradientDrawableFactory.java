package com.jalralin.collagemaker.photoproc.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Makes the gradient swatches' drawables: a new one on every call, since swatches reshape them. */
public final class GradientDrawableFactory {
    private GradientDrawableFactory() {
    }

    /** A gradient through colors in that direction; null for fewer than two colours. */
    public static Drawable create(GradientDrawable.Orientation orientation, int[] colors) {
        if (colors == null || colors.length < 2) {
            return null;
        }
        return new GradientDrawable(orientation, colors);
    }
}
