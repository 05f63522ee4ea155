package com.jalralin.baseutils.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Panel animations: circular reveals (API 21 and later), plain fades, and the cross-slide
 * between two panels. Each one leaves the views in their final visibility.
 */
public final class ViewAnimUtils {
    private static final long DURATION_MS = 300L;

    private ViewAnimUtils() {
    }

    /** Shows the view with a circle growing from (cx, cy) to the radius; before API 21 it just shows. */
    public static void showCircularReveal(final View view, final int cx, final int cy, final int radius) {
        view.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The reveal needs an attached view, so it starts once the view is in the window.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (view.isAttachedToWindow()) {
                    Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
                    animator.setDuration(DURATION_MS);
                    animator.start();
                }
            }
        });
    }

    /**
     * Shrinks the fragment's view into (cx, cy) and then removes the fragment. Without a view to
     * animate, or before API 21, it removes the fragment at once.
     */
    public static void hideCircularReveal(Context context, final Fragment fragment, int cx, int cy) {
        final View view = fragment.getView();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || view == null
                || !view.isAttachedToWindow()) {
            removeFragment(fragment);
            return;
        }
        int radius = DimenUtils.getScreenWidth(context);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0);
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.INVISIBLE);
                removeFragment(fragment);
            }
        });
        animator.start();
    }

    /** Shows the panel with a circle growing from its centre (API 21 and later). */
    public static void circularShow(Fragment fragment, View view) {
        view.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !fragment.isAdded()
                || !view.isAttachedToWindow()) {
            return;
        }
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, radius);
        animator.setDuration(DURATION_MS);
        animator.start();
    }

    /** Hides the panel with a circle shrinking into its centre (API 21 and later); it ends GONE. */
    public static void circularHide(Fragment fragment, final View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !fragment.isAdded()
                || !view.isAttachedToWindow() || view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.GONE);
            return;
        }
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        float radius = (float) Math.hypot(cx, cy);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, radius, 0);
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /** Fades the panel in. */
    public static void animateShow(Fragment fragment, View view) {
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        if (!fragment.isAdded()) {
            view.setAlpha(1f);
            return;
        }
        view.animate().alpha(1f).setDuration(DURATION_MS).start();
    }

    /** Fades the panel out; it ends GONE. */
    public static void animateHide(Fragment fragment, final View view) {
        view.animate().cancel();
        if (!fragment.isAdded()) {
            view.setVisibility(View.GONE);
            return;
        }
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        }).start();
    }

    /** The outgoing panel slides out to the left while the incoming one slides in from the right. */
    public static void switchViewsForward(Fragment fragment, View out, View in) {
        switchViews(fragment, out, in, -1);
    }

    /** The outgoing panel slides out to the right while the incoming one slides in from the left. */
    public static void switchViewsBackward(Fragment fragment, View out, View in) {
        switchViews(fragment, out, in, 1);
    }

    private static void switchViews(Fragment fragment, final View out, final View in, int direction) {
        int width = out.getWidth() > 0 ? out.getWidth() : in.getWidth();
        out.animate().cancel();
        in.animate().cancel();
        if (!fragment.isAdded() || width == 0) {
            out.setVisibility(View.GONE);
            out.setTranslationX(0f);
            in.setVisibility(View.VISIBLE);
            in.setTranslationX(0f);
            return;
        }
        out.setTranslationX(0f);
        out.animate().translationX(direction * width).setDuration(DURATION_MS)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        out.setVisibility(View.GONE);
                        out.setTranslationX(0f);
                    }
                }).start();
        in.setTranslationX(-direction * width);
        in.setVisibility(View.VISIBLE);
        in.animate().translationX(0f).setDuration(DURATION_MS).start();
    }

    /** Closes the fragment: popped if it was put on the back stack under its class name, else removed. */
    private static void removeFragment(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        if (manager == null || !fragment.isAdded()) {
            return;
        }
        String name = fragment.getClass().getName();
        if (!manager.isStateSaved()) {
            for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
                if (name.equals(manager.getBackStackEntryAt(i).getName())) {
                    manager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return;
                }
            }
        }
        manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
}
