package com.zjsoft.funnyad.effects;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the zjsoft ad library's {@code com.zjsoft.funnyad.effects.LayoutParamsUtils}:
 * layout params for a child of a LinearLayout, sized in dp.
 */
public final class LayoutParamsUtils {
    private LayoutParamsUtils() {
    }

    public static LinearLayout.LayoutParams createLayoutParams(Context context, int widthDp, int heightDp) {
        return new LinearLayout.LayoutParams(DensityUtils.dp2px(context, widthDp),
                DensityUtils.dp2px(context, heightDp));
    }
}
