package com.zjsoft.funnyad.effects;

import android.content.Context;

/**
 * Stand-in for the zjsoft ad library's {@code com.zjsoft.funnyad.effects.DensityUtils}: dp to
 * pixels with the screen's density.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
