package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay that shows a photo being dragged onto another cell to swap the two: a small copy of
 * the photo under the finger, and the outline of the cell it would swap with.
 */
public class SwapOverlapView extends View {
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint targetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap photo;
    private float x;
    private float y;
    private RectF target;

    public SwapOverlapView(Context context) {
        this(context, null);
    }

    public SwapOverlapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        photoPaint.setAlpha(0xB0);
        targetPaint.setStyle(Paint.Style.STROKE);
        targetPaint.setColor(Color.rgb(0x2A, 0xCB, 0xEA));
        targetPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /** Shows photo under the finger at (x, y). */
    public void start(Bitmap photo, float x, float y) {
        this.photo = photo;
        this.target = null;
        this.x = x;
        this.y = y;
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Follows the finger; target is the cell it would swap with, or null. */
    public void moveTo(float x, float y, RectF target) {
        this.x = x;
        this.y = y;
        this.target = target;
        invalidate();
    }

    public void stop() {
        photo = null;
        target = null;
        setVisibility(GONE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target != null) {
            canvas.drawRect(target, targetPaint);
        }
        if (photo != null && !photo.isRecycled()) {
            float side = Math.min(getWidth(), getHeight()) / 4f;
            float scale = side / Math.max(photo.getWidth(), photo.getHeight());
            float w = photo.getWidth() * scale;
            float h = photo.getHeight() * scale;
            canvas.drawBitmap(photo, null, new RectF(x - w / 2, y - h / 2, x + w / 2, y + h / 2), photoPaint);
        }
    }
}
