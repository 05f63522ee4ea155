/*
 * Draws an image and, after setBorderVisible(true), a 3 dp pink rectangle along the view's edges
 * on top of it.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image with a border drawn round it while it is the selected one. */
public class ImageBorderView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean borderVisible;

    public ImageBorderView(Context context) {
        this(context, null);
    }

    public ImageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setBorderVisible(boolean visible) {
        // Invalidates only on a real change, so repeated calls with the same value cost no redraw.
        if (borderVisible != visible) {
            borderVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderVisible) {
            // Inset by half the stroke, since the stroke is centred on the rectangle's edge;
            // without it the outer half would fall outside the view and the border would look half
            // as thick.
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }
}
