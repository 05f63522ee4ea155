/*
 * attach hooks a global-layout listener onto the activity's content view. On each layout pass it
 * compares the visible window frame with the root view's height to work out the keyboard's state.
 * The last reported open flag and height are kept, so the listener hears only about changes.
 * detach takes the listener off the view tree again.
 */
package com.jalralin.baseutils.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's layout for the soft keyboard opening, closing or changing height.
 * The keyboard counts as open when it covers more than 15% of the window's root view.
 */
public class KeyboardHelper {
    private View contentView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private boolean keyboardOpen;
    private int keyboardHeight;

    /** Told once per change of the keyboard's state or height. */
    public interface OnSoftKeyboardListener {
        void onSoftKeyboardStateChanged(int softKeyboardHeight, boolean isOpen);
    }

    public void attach(Activity activity, final OnSoftKeyboardListener listener) {
        // Removing any earlier listener first keeps repeated attach calls from stacking listeners
        // on the old view.
        detach(activity);
        if (activity == null || listener == null) {
            return;
        }
        final View view = activity.findViewById(android.R.id.content);
        if (view == null) {
            return;
        }
        keyboardOpen = false;
        keyboardHeight = 0;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                view.getWindowVisibleDisplayFrame(visible);
                int rootHeight = view.getRootView().getHeight();
                int covered = rootHeight - visible.bottom;
                // Example: with a 2000 px root and a visible bottom of 1200, 800 px are covered,
                // which is above the 300 px threshold, so the keyboard is open with height 800; a
                // 100 px bar counts as closed.
                boolean open = covered > rootHeight * 0.15f;
                int height = open ? covered : 0;
                if (open != keyboardOpen || height != keyboardHeight) {
                    keyboardOpen = open;
                    keyboardHeight = height;
                    listener.onSoftKeyboardStateChanged(height, open);
                }
            }
        };
        contentView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void detach(Activity activity) {
        if (contentView != null && layoutListener != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        contentView = null;
        layoutListener = null;
    }
}
