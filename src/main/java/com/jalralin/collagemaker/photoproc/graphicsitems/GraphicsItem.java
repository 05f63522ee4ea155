package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * One thing drawn on the collage: a photo in its cell, a sticker, a text or a doodle layer. Its
 * content is width x height; matrix maps the content onto the display.
 */
public abstract class GraphicsItem {
    protected final Matrix matrix = new Matrix();
    protected boolean selected;
    protected int width;
    protected int height;
    /** The collage's display size when the item was placed, for items that follow its resizes. */
    protected int layoutWidth;
    protected int layoutHeight;

    public abstract void draw(Canvas canvas);

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The content bounds as they stand on the display. */
    public RectF getMappedBounds() {
        RectF bounds = new RectF(0, 0, width, height);
        matrix.mapRect(bounds);
        return bounds;
    }

    /** Whether the display point (x, y) falls on the content. */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= width && point[1] >= 0 && point[1] <= height;
    }

    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    public void postScale(float scale, float px, float py) {
        matrix.postScale(scale, scale, px, py);
    }

    public void postRotate(float degrees, float px, float py) {
        matrix.postRotate(degrees, px, py);
    }

    /** The scale of the content on the display. */
    public float getMatrixScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /** The rotation of the content on the display, in degrees. */
    public float getRotation() {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public void setLayoutWidth(int layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public void setLayoutHeight(int layoutHeight) {
        this.layoutHeight = layoutHeight;
    }

    /** Moves and scales the item with the collage when its display size changed since placement. */
    protected final void followLayout() {
        GraphicsItem container = ItemManager.getInstance().containerItem;
        if (container == null || container.getWidth() <= 0 || layoutWidth <= 0 || layoutHeight <= 0
                || (container.getWidth() == layoutWidth && container.getHeight() == layoutHeight)) {
            return;
        }
        float sx = (float) container.getWidth() / layoutWidth;
        float sy = (float) container.getHeight() / layoutHeight;
        RectF bounds = getMappedBounds();
        float cx = bounds.centerX();
        float cy = bounds.centerY();
        matrix.postScale(Math.min(sx, sy), Math.min(sx, sy), cx, cy);
        matrix.postTranslate(cx * sx - cx, cy * sy - cy);
        layoutWidth = container.getWidth();
        layoutHeight = container.getHeight();
    }
}
