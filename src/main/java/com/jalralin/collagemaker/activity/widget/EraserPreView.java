/*
 * Draws the eraser size preview: a translucent white disc and a white outline, both centred, with
 * a diameter of eraserSize, which setEraserSize stores before invalidating.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the eraser's size while it is being set: a circle of that diameter, in pixels, in the
 * middle of the view.
 */
public class EraserPreView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float eraserSize;

    public EraserPreView(Context context) {
        this(context, null);
    }

    public EraserPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        ringPaint.setStyle(Paint.Style.STROKE);
        // The outline is 2 dp wide, turned into pixels with the density.
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
    }

    public void setEraserSize(float eraserSize) {
        this.eraserSize = eraserSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size is a diameter: 40 px draws a radius of 20. The outline's stroke is centred on
        // that edge, so it reaches 1 dp past it.
        float radius = eraserSize / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
    }
}
