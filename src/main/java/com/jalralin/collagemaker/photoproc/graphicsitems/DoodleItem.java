package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage's doodle: freehand strokes on a transparent layer bitmap as large as the display was
 * when the doodle began (width x height). Eraser strokes clear the layer (PorterDuff CLEAR).
 * Strokes can be undone and redone; cancel() drops those of the current session, which prepare()
 * starts. The layer follows the collage's display size when it changes.
 */
public class DoodleItem extends GraphicsItem {
    private static final float DEFAULT_WIDTH = 12f;

    private Bitmap layer;
    private Canvas layerCanvas;
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private Stroke current;
    private int sessionStart;
    private boolean newInSession;
    private float paintWidth = DEFAULT_WIDTH;
    private int paintColor = Color.parseColor("#F44336");
    private boolean eraserMode;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix inverse = new Matrix();

    /** One stroke, in layer pixels. */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(float width, int color, boolean erase) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            if (erase) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }
    }

    /** Makes the empty layer, width x height (set before). */
    public void init() {
        layer = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        layerCanvas = new Canvas(layer);
        strokes.clear();
        undone.clear();
        newInSession = true;
        sessionStart = 0;
    }

    /** Starts an editing session: the strokes so far stay; cancel() goes back to them. */
    public void prepare() {
        sessionStart = strokes.size();
        newInSession = strokes.isEmpty() && newInSession;
        undone.clear();
        eraserMode = false;
    }

    public void setPaintWidth(float paintWidth) {
        this.paintWidth = paintWidth;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    /** Eraser strokes clear what is drawn under them. */
    public void setEraserMode(boolean eraserMode) {
        this.eraserMode = eraserMode;
    }

    /** Starts a stroke at the display point (x, y). */
    public void touchDown(float x, float y) {
        float[] point = toLayer(x, y);
        current = new Stroke(paintWidth, paintColor, eraserMode);
        current.path.moveTo(point[0], point[1]);
        // A tap draws a dot.
        current.path.lineTo(point[0] + 0.1f, point[1]);
        strokes.add(current);
        undone.clear();
        redraw();
    }

    public void touchMove(float x, float y) {
        if (current != null) {
            float[] point = toLayer(x, y);
            current.path.lineTo(point[0], point[1]);
            redraw();
        }
    }

    public void touchUp() {
        current = null;
    }

    public boolean canUndo() {
        return strokes.size() > sessionStart;
    }

    public boolean canRedo() {
        return !undone.isEmpty();
    }

    /** Takes back the session's last stroke. */
    public void undo() {
        if (canUndo()) {
            undone.add(strokes.remove(strokes.size() - 1));
            redraw();
        }
    }

    /** Puts back the stroke taken back last. */
    public void redo() {
        if (canRedo()) {
            strokes.add(undone.remove(undone.size() - 1));
            redraw();
        }
    }

    /** Drops the strokes of the current session. */
    public void cancel() {
        while (strokes.size() > sessionStart) {
            strokes.remove(strokes.size() - 1);
        }
        undone.clear();
        current = null;
        redraw();
    }

    /** Whether the doodle was made in this session and holds no stroke. */
    public boolean isEmptyNew() {
        return newInSession && strokes.isEmpty();
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    private void redraw() {
        if (layerCanvas == null) {
            return;
        }
        layer.eraseColor(Color.TRANSPARENT);
        for (Stroke stroke : strokes) {
            layerCanvas.drawPath(stroke.path, stroke.paint);
        }
    }

    /** The layer is drawn over the whole collage, whatever size it has on the display now. */
    private void fitToCollage() {
        GraphicsItem container = ItemManager.getInstance().containerItem;
        matrix.reset();
        if (container != null && container.getWidth() > 0 && width > 0 && height > 0) {
            matrix.setScale((float) container.getWidth() / width, (float) container.getHeight() / height);
        }
    }

    private float[] toLayer(float x, float y) {
        fitToCollage();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    public boolean contains(float x, float y) {
        // The doodle takes no taps: the items under it stay selectable.
        return false;
    }

    @Override
    public void draw(Canvas canvas) {
        fitToCollage();
        if (layer != null) {
            canvas.drawBitmap(layer, matrix, bitmapPaint);
        }
    }
}
