package com.jalralin.collagemaker.advertisement;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The pulse on an ad icon: it grows a little and shrinks back, over and over, until stopped.
 */
public final class AdAnimator {
    private static final float PULSE_SCALE = 1.15f;
    private static final long PULSE_DURATION_MS = 1200L;

    /** The running pulse of each icon. */
    private static final Map<ImageView, ObjectAnimator> RUNNING = new WeakHashMap<ImageView, ObjectAnimator>();

    private AdAnimator() {
    }

    /** Starts the pulse; an icon that already pulses keeps its pulse. */
    public static void startAnimation(ImageView view) {
        if (view == null || RUNNING.containsKey(view)) {
            return;
        }
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1f, PULSE_SCALE, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, PULSE_SCALE, 1f));
        pulse.setDuration(PULSE_DURATION_MS);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setInterpolator(new AccelerateDecelerateInterpolator());
        RUNNING.put(view, pulse);
        pulse.start();
    }

    /** Cancels the pulse and puts the icon back to its normal size. */
    public static void stopAnimation(ImageView view) {
        if (view == null) {
            return;
        }
        ObjectAnimator pulse = RUNNING.remove(view);
        if (pulse != null) {
            pulse.cancel();
        }
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
