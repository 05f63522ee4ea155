/*
 * Draws a fixed dot at the view's centre and, while an animator exists, a ring whose radius and
 * opacity follow a progress value from 0 to 1. startAnimator makes an endlessly repeating 1.2 s
 * animator that writes progress and redraws. stopAnimator cancels the animator, drops it and
 * resets progress, which also removes the ring. Hiding or detaching the view calls stopAnimator,
 * so the pulse does not come back by itself when the view is shown again.
 */
package com.jalralin.baseutils.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * The "tap here" hint: a small solid circle with a ring that keeps growing out of it and
 * fading. {@link #startAnimator()} starts the pulse; it stops when the view is hidden or
 * detached.
 */
public class AnimCircleView extends View {
    private static final long PULSE_MS = 1200L;

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public AnimCircleView(Context context) {
        this(context, null);
    }

    public AnimCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
    }

    /** Starts the repeating pulse (again from the start if it runs already). */
    public void startAnimator() {
        stopAnimator();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(PULSE_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeping the largest radius one stroke width inside the smaller half-size stops the ring
        // from being clipped at the edges; a view too small for that draws nothing.
        float maxRadius = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (maxRadius <= 0) {
            return;
        }
        float dotRadius = maxRadius / 3f;
        dotPaint.setAlpha(200);
        canvas.drawCircle(cx, cy, dotRadius, dotPaint);
        if (animator != null) {
            ringPaint.setAlpha(Math.round(255 * (1f - progress)));
            // Example: a 60 px square at density 2 gives maxRadius 26 and a dot radius of about
            // 8.7; at progress 0.5 the ring's radius is about 17.3 and its alpha is 128.
            canvas.drawCircle(cx, cy, dotRadius + (maxRadius - dotRadius) * progress, ringPaint);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Cleanup runs only when an animator exists, so visibility changes of an idle view do not
        // force redraws.
        if (visibility != VISIBLE && animator != null) {
            stopAnimator();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimator();
        super.onDetachedFromWindow();
    }
}
