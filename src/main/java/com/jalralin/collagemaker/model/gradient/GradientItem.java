package com.jalralin.collagemaker.model.gradient;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

/**
 * One background fill offered in the lists: a solid colour (one colour stop), a gradient (two or
 * more stops and a direction) or a pattern (no stops: its source image is tiled). source is the
 * image shown for it in a list cell (the tile itself for a pattern); width is that cell's side in
 * pixels.
 */
public class GradientItem {
    private final int[] colors;
    private final GradientDrawable.Orientation orientation;
    private final int iconResId;
    private final Uri source;
    private final int width;

    public GradientItem(int[] colors, GradientDrawable.Orientation orientation, int iconResId, Uri source, int width) {
        this.colors = colors;
        this.orientation = orientation;
        this.iconResId = iconResId;
        this.source = source;
        this.width = width;
    }

    /** The colour stops (ARGB); null for a pattern. */
    public int[] getColors() {
        return colors;
    }

    public GradientDrawable.Orientation getOrientation() {
        return orientation;
    }

    /** The icon that stands for the item's direction, or 0. */
    public int getIconResId() {
        return iconResId;
    }

    public Uri getSource() {
        return source;
    }

    public int getWidth() {
        return width;
    }

    public boolean isPattern() {
        return colors == null;
    }

    public boolean isGradient() {
        return colors != null && colors.length > 1;
    }
}
