/*
 * Draws a colour swatch as a filled circle, plus a pink ring when checked; the setters only store
 * a value and invalidate, and onDraw sizes both circles from the smaller of radius and half the
 * view's shorter side.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A colour swatch: a filled circle (at most radius, and inside the view), with a ring around it
 * when checked.
 */
public class ColorCircleView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = Integer.MAX_VALUE;
    private boolean checked;

    public ColorCircleView(Context context) {
        super(context);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        fillPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ring = ringPaint.getStrokeWidth();
        // The ring's centre line, half a stroke inside the limit so it is not clipped: a 48 px
        // square, default radius and 2 px stroke give 24 - 1 = 23.
        float outer = Math.min(radius, Math.min(getWidth(), getHeight()) / 2f) - ring / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The fill stops two stroke widths inside the ring, 23 - 4 = 19 in that example, and keeps
        // that gap whether or not the ring is drawn.
        canvas.drawCircle(cx, cy, outer - 2 * ring, fillPaint);
        if (checked) {
            canvas.drawCircle(cx, cy, outer, ringPaint);
        }
    }
}
