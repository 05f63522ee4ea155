package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A tattoo laid over the collage: a sticker with an opacity, eraser strokes (undoable) and, when
 * needMultiply, multiply blending with the photo under it. commit() keeps its state; restore() goes
 * back to it, and an item never committed is new in the current tattoo session.
 */
public class TattooItem extends StickerItem {
    /** A new tattoo's longer side, as a share of the layout's shorter side. */
    private static final float TATTOO_SHARE = 0.5f;

    private boolean needMultiply;
    private float opacity = 1f;
    private float eraserSize = 37.5f;
    private boolean eraserEnabled;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;

    private Matrix committedMatrix;
    private float committedOpacity;
    private int committedStrokes;
    private int committedLayoutWidth;
    private int committedLayoutHeight;

    private final Paint layerPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** One eraser stroke, in content units. */
    private static final class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    public TattooItem() {
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setNeedMultiply(boolean needMultiply) {
        this.needMultiply = needMultiply;
    }

    public boolean load(Uri uri) {
        return load(uri, 1f);
    }

    @Override
    public void init() {
        place(TATTOO_SHARE);
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    /** The eraser's diameter in display pixels. */
    public float getEraserSize() {
        return eraserSize;
    }

    public void setEraserSize(float eraserSize) {
        this.eraserSize = eraserSize;
    }

    public boolean isEraserEnabled() {
        return eraserEnabled;
    }

    /** While enabled, a touch on the item view erases this tattoo instead of moving it. */
    public void setEraserEnabled(boolean eraserEnabled) {
        this.eraserEnabled = eraserEnabled;
    }

    /** Starts an eraser stroke at the display point (x, y). */
    public void startErase(float x, float y) {
        float[] point = toContent(x, y);
        current = new Stroke(eraserSize / getMatrixScale());
        current.path.moveTo(point[0], point[1]);
        current.path.lineTo(point[0], point[1]);
        strokes.add(current);
        undone.clear();
    }

    public void moveErase(float x, float y) {
        if (current != null) {
            float[] point = toContent(x, y);
            current.path.lineTo(point[0], point[1]);
        }
    }

    public void endErase() {
        current = null;
    }

    public boolean undo() {
        if (strokes.isEmpty()) {
            return false;
        }
        undone.add(strokes.remove(strokes.size() - 1));
        return true;
    }

    public boolean redo() {
        if (undone.isEmpty()) {
            return false;
        }
        strokes.add(undone.remove(undone.size() - 1));
        return true;
    }

    private float[] toContent(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    public boolean isCommitted() {
        return committedMatrix != null;
    }

    /** Keeps the present place, opacity and strokes as the state restore() returns to. */
    public void commit() {
        committedMatrix = new Matrix(matrix);
        committedOpacity = opacity;
        committedStrokes = strokes.size();
        committedLayoutWidth = layoutWidth;
        committedLayoutHeight = layoutHeight;
        undone.clear();
    }

    public void restore() {
        if (committedMatrix == null) {
            return;
        }
        matrix.set(committedMatrix);
        layoutWidth = committedLayoutWidth;
        layoutHeight = committedLayoutHeight;
        opacity = committedOpacity;
        while (strokes.size() > committedStrokes) {
            strokes.remove(strokes.size() - 1);
        }
        undone.clear();
        eraserEnabled = false;
    }

    /**
     * Draws through a layer. Multiply: the layer starts white (no change to the photo), the tattoo
     * is drawn on it at its opacity, erased parts become white again, and the layer multiplies the
     * photo. Otherwise erased parts are cleared and the layer is laid on at the opacity.
     */
    @Override
    public void draw(Canvas canvas) {
        followLayout();
        if (bitmap == null) {
            return;
        }
        int alpha = Math.round(opacity * 255);
        layerPaint.setXfermode(needMultiply ? new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY) : null);
        layerPaint.setAlpha(needMultiply ? 255 : alpha);
        int count = canvas.saveLayer(getMappedBounds(), layerPaint);
        if (needMultiply) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.concat(matrix);
        bitmapPaint.setAlpha(needMultiply ? alpha : 255);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setXfermode(needMultiply ? null : new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        for (Stroke stroke : strokes) {
            erasePaint.setStrokeWidth(stroke.width);
            canvas.drawPath(stroke.path, erasePaint);
        }
        canvas.restoreToCount(count);
    }
}
