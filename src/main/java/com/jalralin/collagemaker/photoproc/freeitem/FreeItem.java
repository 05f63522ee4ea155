package com.jalralin.collagemaker.photoproc.freeitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItem;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

/**
 * One photo on the free board. Its matrix places the whole photo on the board: it can be moved,
 * scaled, rotated and flipped freely, and it is never clipped to a cell.
 */
public class FreeItem extends GraphicsItem {
    private final String imagePath;
    private final Bitmap bitmap;
    /** The photo with its filter (FreeFilterFragment), shown and saved instead of bitmap when set. */
    private Bitmap filteredBitmap;
    private Object filterState;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FreeItem(String imagePath, Bitmap bitmap) {
        this.imagePath = imagePath;
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        selectPaint.setStrokeWidth(4f);
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** As ImageItem.setFilteredBitmap: filtered (null: none) is shown and saved; state is kept for the filter screen. */
    public void setFilteredBitmap(Bitmap filtered, Object state) {
        filteredBitmap = filtered;
        filterState = state;
    }

    public Object getFilterState() {
        return filterState;
    }

    /** The photo as shown and saved: with its filter unless the filter screen compares. */
    public Bitmap getShownBitmap() {
        return filteredBitmap != null && !GraphicsItemUtils.isCompareState() ? filteredBitmap : bitmap;
    }

    /** Mirrors the photo left to right, in place. */
    public void flipHorizontal() {
        matrix.preScale(-1f, 1f, width / 2f, height / 2f);
    }

    /** Mirrors the photo top to bottom, in place. */
    public void flipVertical() {
        matrix.preScale(1f, -1f, width / 2f, height / 2f);
    }

    /** Draws the photo without the selection frame (the saved image). */
    public void drawImage(Canvas canvas) {
        canvas.drawBitmap(getShownBitmap(), matrix, bitmapPaint);
    }

    /** Draws the frame of a selected photo along its (rotated) edges. */
    public void drawSelection(Canvas canvas) {
        float[] corners = {0, 0, width, 0, width, height, 0, height};
        matrix.mapPoints(corners);
        Path path = new Path();
        path.moveTo(corners[0], corners[1]);
        for (int i = 2; i < corners.length; i += 2) {
            path.lineTo(corners[i], corners[i + 1]);
        }
        path.close();
        canvas.drawPath(path, selectPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        drawImage(canvas);
        if (selected) {
            drawSelection(canvas);
        }
    }
}
