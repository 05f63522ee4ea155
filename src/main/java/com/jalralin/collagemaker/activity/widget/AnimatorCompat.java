/*
 * Wraps an AnimatorImpl behind a fixed API, and every public method forwards straight to the impl
 * given at construction, so callers never touch the concrete animator. The two add methods adapt
 * client callbacks to the impl's argument-free listeners. UpdateCallback receives this wrapper, so
 * a callback can read getAnimatedValue or getFraction for the current frame. AnimatorProvider
 * builds instances paired with ValueAnimatorImpl.
 */
package com.jalralin.collagemaker.activity.widget;

import android.view.animation.Interpolator;

final class AnimatorCompat
{
    /**
     * Back-end contract: a subclass owns the real animator and calls EndListener and
     * UpdateListener from that animator's events.
     */
    abstract static class AnimatorImpl
    {
        abstract void start();
        abstract void setIntValues(int from, int to);
        abstract long getDuration();
        abstract void addCompletionListener(EndListener endListener);
        abstract void addUpdateListener(UpdateListener updateListener);
        abstract boolean isRunning();
        abstract void setDuration(long duration);
        abstract void cancel();
        abstract void setInterpolator(Interpolator interpolator);
        abstract int getAnimatedValue();
        abstract float getFraction();
        abstract void setFractionRange();
        
        interface EndListener
        {
            void onEnd();
        }
        
        interface UpdateListener
        {
            void onUpdate();
        }
    }

    interface AnimatorFactory
    {
        AnimatorCompat create();
    }

    /**
     * Completion listener that does nothing, usable where a listener has to be passed but no
     * action is wanted.
     */
    static class NoOpCompletionListener
            implements CompletionListener
    {
        @Override
        public void onComplete() {}
    }

    interface CompletionListener {void onComplete();}
    interface UpdateCallback {void onUpdate(AnimatorCompat animator);}

    private final AnimatorImpl impl;

    AnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public final void start() {
        this.impl.start();
    }

    public final boolean isRunning() {
        return this.impl.isRunning();
    }

    public final void setInterpolator(Interpolator interpolator) {
        this.impl.setInterpolator(interpolator);
    }

    /**
     * Each call adds one more listener and keeps the earlier ones; the anonymous wrapper captures
     * this instance, so the callback gets the wrapper rather than the impl.
     */
    public final void addUpdateCallback(final UpdateCallback callback) {
        this.impl.addUpdateListener(new AnimatorImpl.UpdateListener()
        {
            @Override
            public final void onUpdate() {
                callback.onUpdate(AnimatorCompat.this);
            }
        });
    }

    /**
     * Listeners accumulate like update callbacks. With the ValueAnimator back end this fires on a
     * natural end and also after a started animation is cancelled.
     */
    public final void addCompletionListener(final CompletionListener listener) {
        this.impl.addCompletionListener(new AnimatorImpl.EndListener()
        {
            @Override
            public final void onEnd() {
                listener.onComplete();
            }
        });
    }

    public final void setIntValues(int from, int to) {
        this.impl.setIntValues(from, to);
    }

    public final int getAnimatedValue() {
        return this.impl.getAnimatedValue();
    }

    public final void setFractionRange() {
        this.impl.setFractionRange();
    }

    public final void setDuration(long duration) {
        this.impl.setDuration(duration);
    }

    public final void cancel() {
        this.impl.cancel();
    }

    public final float getFraction() {
        return this.impl.getFraction();
    }

    public final long getDuration() {
        return this.impl.getDuration();
    }
}
