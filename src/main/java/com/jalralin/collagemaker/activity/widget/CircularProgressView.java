/*
 * Draws a progress ring: a grey track circle, then either a blue arc sweeping clockwise from the
 * top in proportion to the progress, or, while animating, a quarter arc whose start turns with the
 * clock. setProgress and setAnimating only store state and invalidate; onDraw reads both, and
 * animating wins over progress. The ring is a square centred in the padded area, inset by half the
 * stroke.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring with an arc on it: the arc shows the progress (0-100) from the top, or, while animating,
 * a quarter arc spins round the ring.
 */
public class CircularProgressView extends View {
    private static final int TRACK_COLOR = 0xFFE0E0E0;
    private static final int ARC_COLOR = 0xFF1E9BE8;
    /** Time of one turn while animating. */
    private static final long TURN_MILLIS = 1200;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;
    private boolean animating;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 4 dp turned into pixels; both paints share it so the arc lies exactly over
        // the track.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(TRACK_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ARC_COLOR);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 is stored as 100 and -5 as 0; onDraw relies on this range for
        // the sweep.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setAnimating(boolean animating) {
        this.animating = animating;
        invalidate();
    }

    public void stopAnimating() {
        setAnimating(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke, since a stroke is centred on the oval's edge; without the inset the
        // outer half would be cut off at the view's sides.
        float inset = arcPaint.getStrokeWidth() / 2;
        // Side of the largest square in the padded area, less the stroke: a 100 x 60 px view with
        // no padding and a 4 px stroke gives 60 - 4 = 56.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        // Centres the square: in the example left = (100 - 56) / 2 = 22 and top = (60 - 56) / 2 =
        // 2, which leaves the 2 px inset for the stroke.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, trackPaint);
        if (animating) {
            // Angle 0 is three o'clock, so -90 is the top; 300 ms into a turn, start = 300 * 360 /
            // 1200 - 90 = 0.
            float start = (SystemClock.uptimeMillis() % TURN_MILLIS) * 360f / TURN_MILLIS - 90;
            canvas.drawArc(bounds, start, 90, false, arcPaint);
            // Drawn again on the next frame while shown; a hidden view is not drawn, so it stops.
            postInvalidateOnAnimation();
        } else if (progress > 0) {
            // Each percent is 3.6 degrees: 25 sweeps 90 degrees, from the top to three o'clock.
            canvas.drawArc(bounds, -90, progress * 3.6f, false, arcPaint);
        }
    }
}
