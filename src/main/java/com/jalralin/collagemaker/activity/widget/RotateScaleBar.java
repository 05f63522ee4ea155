package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A ruler of degrees (-45..45) dragged sideways to turn the photo a little at a time. The value
 * under the centre mark is the bar's degree; each drag step reports the turn it made.
 */
public class RotateScaleBar extends View {
    private static final float MAX_DEGREE = 45f;

    /** Hears the bar being dragged. */
    public interface RotateScaleBarListener {
        /** degree: the turn of this drag step (the bar's new degree less its last one). */
        void onDegreeChanged(float degree);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RotateScaleBarListener listener;
    private float degree;
    private float pixelsPerDegree = 1f;
    private float lastX;

    public RotateScaleBar(Context context) {
        this(context, null);
    }

    public RotateScaleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Sizes the ruler to the bar, once it is laid out: the bar shows 30 degrees either side. */
    public void initialize() {
        pixelsPerDegree = Math.max(1f, getWidth() / 60f);
        invalidate();
    }

    public void setListener(RotateScaleBarListener listener) {
        this.listener = listener;
    }

    public void setDegree(float degree) {
        this.degree = Math.max(-MAX_DEGREE, Math.min(MAX_DEGREE, degree));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float before = degree;
                setDegree(degree - (event.getX() - lastX) / pixelsPerDegree);
                lastX = event.getX();
                if (degree != before && listener != null) {
                    listener.onDegreeChanged(degree - before);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float height = getHeight();
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        for (int d = (int) -MAX_DEGREE; d <= MAX_DEGREE; d++) {
            float x = centre + (d - degree) * pixelsPerDegree;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            float tick = d % 5 == 0 ? height * 0.35f : height * 0.2f;
            paint.setColor(d == 0 ? Color.rgb(0xFF, 0x40, 0x81) : Color.GRAY);
            canvas.drawLine(x, height - tick, x, height, paint);
        }
        paint.setColor(Color.rgb(0x21, 0x21, 0x21));
        canvas.drawLine(centre, height * 0.45f, centre, height, paint);
        canvas.drawText(String.format(Locale.ENGLISH, "%.0f°", degree), centre, height * 0.35f, paint);
    }
}
