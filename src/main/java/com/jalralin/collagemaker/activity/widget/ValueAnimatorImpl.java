/*
 * Implements AnimatorCompat's back end on one android.animation.ValueAnimator per instance and
 * forwards each call directly to it. The listener methods wrap the argument-free EndListener and
 * UpdateListener in the platform listener types. The values are either an int range or a 0-to-1
 * float range, whichever was set last.
 */
package com.jalralin.collagemaker.activity.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.animation.Interpolator;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
final class ValueAnimatorImpl
        extends AnimatorCompat.AnimatorImpl
{
    private final ValueAnimator animator;

    ValueAnimatorImpl() {
        this.animator = new ValueAnimator();
    }

    @Override
    public final void start() {
        this.animator.start();
    }

    @Override
    public final boolean isRunning() {
        return this.animator.isRunning();
    }

    @Override
    public final void setInterpolator(Interpolator interpolator) {
        this.animator.setInterpolator(interpolator);
    }

    @Override
    public final void addUpdateListener(final UpdateListener listener) {
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
	        @Override
            public final void onAnimationUpdate(ValueAnimator ignored) {
                listener.onUpdate();
            }
        });
    }

    @Override
    public final void addCompletionListener(final EndListener listener) {
        // Only the end event is forwarded; ValueAnimator also reports an end after a started
        // animation is cancelled, so onEnd runs in both cases.
        this.animator.addListener(new AnimatorListenerAdapter()
        {
	        @Override
            public final void onAnimationStart(Animator animation) {}

	        @Override
            public final void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }

	        @Override
            public final void onAnimationCancel(Animator animation) {}
        });
    }

    @Override
    public final void setIntValues(int from, int to) {
        this.animator.setIntValues(from, to);
    }

    @Override
    public final int getAnimatedValue() {
        // Precondition: the values must come from setIntValues. After setFractionRange the
        // animated value is a Float, and this cast throws ClassCastException.
        return (Integer) this.animator.getAnimatedValue();
    }

    @Override
    public final void setFractionRange() {
        // Replaces any int values, so getAnimatedValue can't be used until setIntValues is called
        // again; getFraction works either way.
        this.animator.setFloatValues(0.0F, 1.0F);
    }

    @Override
    public final void setDuration(long duration) {
        this.animator.setDuration(duration);
    }

    @Override
    public final void cancel() {
        this.animator.cancel();
    }

    @Override
    public final float getFraction() {
        return this.animator.getAnimatedFraction();
    }

    @Override
    public final long getDuration() {
        return this.animator.getDuration();
    }
}
