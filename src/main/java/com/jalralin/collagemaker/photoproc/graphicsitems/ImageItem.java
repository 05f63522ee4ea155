package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * One photo in its cell of the collage. At rest the photo fills the cell (centre crop); the user
 * can move, zoom and rotate it, and it is always drawn clipped to the cell.
 */
public class ImageItem extends GraphicsItem {
    /** The item type of a photo: the tools menu shows the photo tools for it. */
    public static final int TYPE_IMAGE = 1;
    private static final float MAX_SCALE = 5f;

    private final String imagePath;
    private Bitmap bitmap;
    /** The photo with its filter, shown and saved instead of bitmap when set. */
    private Bitmap filteredBitmap;
    private Object filterState;
    private final RectF cell = new RectF();
    private float fitScale = 1f;
    private float scale = 1f;
    private float rotation;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ImageItem(String imagePath, Bitmap bitmap) {
        this.imagePath = imagePath;
        this.bitmap = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        selectPaint.setStyle(Paint.Style.STROKE);
        selectPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
    }

    public String getImagePath() {
        return imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getItemType() {
        return TYPE_IMAGE;
    }

    public RectF getCell() {
        return cell;
    }

    /** Places the photo in a new cell, filling it with the photo's centre. */
    public void setCell(RectF newCell) {
        cell.set(newCell);
        reset();
    }

    /**
     * Moves the photo to its cell's new bounds (the collage resized, or its border changed): its
     * turn, flips, zoom and offset stay as they were relative to the cell. A photo without a cell
     * yet is placed afresh.
     */
    public void resizeCell(RectF newCell) {
        if (cell.isEmpty()) {
            setCell(newCell);
            return;
        }
        float newFitScale = Math.max(newCell.width() / width, newCell.height() / height);
        matrix.postTranslate(-cell.centerX(), -cell.centerY());
        matrix.postScale(newFitScale / fitScale, newFitScale / fitScale);
        matrix.postTranslate(newCell.centerX(), newCell.centerY());
        cell.set(newCell);
        fitScale = newFitScale;
        updateState();
        translate(0, 0);
    }

    /** Back to the default fit: centred, filling the cell, no rotation. */
    public void reset() {
        fitScale = Math.max(cell.width() / width, cell.height() / height);
        matrix.reset();
        matrix.postScale(fitScale, fitScale);
        matrix.postTranslate(cell.centerX() - width * fitScale / 2f, cell.centerY() - height * fitScale / 2f);
        updateState();
    }

    /** Re-reads the zoom (relative to the fit) and the rotation from the matrix. */
    public void updateState() {
        scale = getMatrixScale() / fitScale;
        rotation = super.getRotation();
    }

    /** The zoom of the photo in its cell: 1 is the default fit. */
    public float getScale() {
        return scale;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    @Override
    public boolean contains(float x, float y) {
        return cell.contains(x, y);
    }

    /**
     * Moves the photo inside its cell; at or above the fit, and while not turned off the cell's
     * axes, it keeps covering the cell.
     */
    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        if (matrix.rectStaysRect() && scale >= 1f) {
            RectF bounds = getMappedBounds();
            float fixX = bounds.left > cell.left ? cell.left - bounds.left
                    : bounds.right < cell.right ? cell.right - bounds.right : 0;
            float fixY = bounds.top > cell.top ? cell.top - bounds.top
                    : bounds.bottom < cell.bottom ? cell.bottom - bounds.bottom : 0;
            matrix.postTranslate(fixX, fixY);
        }
    }

    /** Zooms about the cell's centre, between the fit (or less, once fitted inside) and five times it. */
    public void zoom(float factor) {
        float target = Math.max(Math.min(1f, scale), Math.min(MAX_SCALE, scale * factor));
        matrix.postScale(target / scale, target / scale, cell.centerX(), cell.centerY());
        updateState();
        translate(0, 0);
    }

    /** Draws the photo clipped to its cell. */
    public void drawImage(Canvas canvas) {
        canvas.save();
        canvas.clipRect(cell);
        boolean filtered = filteredBitmap != null && !GraphicsItemUtils.isCompareState();
        if (mirrorLayout != null) {
            drawMirror(canvas, filtered ? filteredBitmap : bitmap);
        } else {
            canvas.drawBitmap(filtered ? filteredBitmap : bitmap, matrix, bitmapPaint);
        }
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        drawImage(canvas);
        if (selected) {
            selectPaint.setStrokeWidth(Math.max(2f, Math.min(cell.width(), cell.height()) / 60f));
            float inset = selectPaint.getStrokeWidth() / 2f;
            canvas.drawRect(cell.left + inset, cell.top + inset, cell.right - inset, cell.bottom - inset, selectPaint);
        }
    }

    /**
     * Shows and saves filtered (same size as the photo; null: the photo as loaded) in place of the
     * photo, which getBitmap() keeps returning. state is the filter's settings, for getFilterState().
     */
    public void setFilteredBitmap(Bitmap filtered, Object state) {
        filteredBitmap = filtered;
        filterState = state;
    }

    public Object getFilterState() {
        return filterState;
    }

    // The cell menu and the rotate panel: turns, flips, and the whole photo fitted in its cell.

    /** Turns the photo by degrees about its cell's centre; at a quarter turn it covers the cell again. */
    public void rotate(float degrees) {
        matrix.postRotate(degrees, cell.centerX(), cell.centerY());
        updateState();
        if (matrix.rectStaysRect() && scale >= 1f) {
            RectF bounds = getMappedBounds();
            float cover = Math.max(cell.width() / bounds.width(), cell.height() / bounds.height());
            if (cover > 1f) {
                matrix.postScale(cover, cover, cell.centerX(), cell.centerY());
                updateState();
            }
            translate(0, 0);
        }
    }

    /** Mirrors the photo left to right (horizontal) or top to bottom in its cell. */
    public void flip(boolean horizontal) {
        matrix.postScale(horizontal ? -1 : 1, horizontal ? 1 : -1, cell.centerX(), cell.centerY());
        updateState();
    }

    /** Shows the whole photo, as turned, centred inside its cell instead of filling it. */
    public void fitInside() {
        RectF bounds = getMappedBounds();
        float fit = Math.min(cell.width() / bounds.width(), cell.height() / bounds.height());
        matrix.postScale(fit, fit, bounds.centerX(), bounds.centerY());
        matrix.postTranslate(cell.centerX() - bounds.centerX(), cell.centerY() - bounds.centerY());
        updateState();
    }

    // The mirror (MirrorPresenter2 and 3), drawn on screen and in the saved image alike.
    private int[] mirrorLayout;
    private float mirrorFold;

    /**
     * Draws the photo mirrored. layout is {columns, rows, source column, source row, centre, turn}
     * (null: as it is): the cell is cut into columns x rows parts; the source part shows the photo
     * (with centre: moved so that its middle fills the part) and each other part shows the source
     * reflected across the line halfway between them (with turn: turned half round). fold (3D) is
     * the share by which each part's edges along the mirror lines (above 0) or its outer edges
     * (below 0) shrink, in perspective.
     */
    public void setMirror(int[] layout, float fold) {
        mirrorLayout = layout;
        mirrorFold = fold;
    }

    public int[] getMirrorLayout() {
        return mirrorLayout;
    }

    public float getMirrorFold() {
        return mirrorFold;
    }

    private void drawMirror(Canvas canvas, Bitmap source) {
        int cols = mirrorLayout[0];
        int rows = mirrorLayout[1];
        int srcCol = mirrorLayout[2];
        int srcRow = mirrorLayout[3];
        boolean turn = mirrorLayout[5] != 0;
        float partW = cell.width() / cols;
        float partH = cell.height() / rows;
        float dx = mirrorLayout[4] != 0 && cols == 2 ? (srcCol == 0 ? -partW : partW) / 2 : 0;
        float dy = mirrorLayout[4] != 0 && rows == 2 ? (srcRow == 0 ? -partH : partH) / 2 : 0;
        RectF part = new RectF();
        for (int c = 0; c < cols; c++) {
            for (int r = 0; r < rows; r++) {
                part.set(cell.left + c * partW, cell.top + r * partH,
                        cell.left + (c + 1) * partW, cell.top + (r + 1) * partH);
                canvas.save();
                if (mirrorFold != 0) {
                    canvas.concat(getFoldMatrix(part, c, r, cols, rows));
                }
                canvas.clipRect(part);
                if (c != srcCol || r != srcRow) {
                    canvas.scale(c != srcCol || turn ? -1 : 1, r != srcRow || turn ? -1 : 1,
                            cell.left + (c + srcCol + 1) * partW / 2, cell.top + (r + srcRow + 1) * partH / 2);
                }
                canvas.translate(dx, dy);
                canvas.drawBitmap(source, matrix, bitmapPaint);
                canvas.restore();
            }
        }
    }

    /** Maps part onto itself with the edges that fold back shrunk about their middles. */
    private Matrix getFoldMatrix(RectF part, int c, int r, int cols, int rows) {
        float k = Math.abs(mirrorFold);
        boolean inward = mirrorFold > 0;
        float[] src = {part.left, part.top, part.right, part.top, part.right, part.bottom, part.left, part.bottom};
        float[] dst = src.clone();
        if (cols == 2) {
            boolean right = (c == 0) == inward;
            dst[right ? 3 : 1] += k * part.height() / 2;
            dst[right ? 5 : 7] -= k * part.height() / 2;
        }
        if (rows == 2) {
            boolean bottom = (r == 0) == inward;
            dst[bottom ? 6 : 0] += k * part.width() / 2;
            dst[bottom ? 4 : 2] -= k * part.width() / 2;
        }
        Matrix fold = new Matrix();
        fold.setPolyToPoly(src, 0, dst, 0, 4);
        return fold;
    }
}
