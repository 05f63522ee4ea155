/*
 * Horizontal RecyclerView that ignores user touches and moves only when code scrolls it. setup
 * installs a horizontal layout manager whose smoothScrollToPosition runs at a fixed speed, plus
 * 10dp spacing between items. Every constructor calls setup, so inflated and code-built instances
 * behave the same.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;

public class ScrollRecyclerView extends RecyclerView
{

    public ScrollRecyclerView(Context context) {
        super(context);
        setup();
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        setLayoutManager(new SmoothScrollLayoutManager(getContext()));
        addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(getContext(), 10)));
    }

    /**
     * Returning true claims every gesture before children see it. Because super is never called
     * here or in onTouchEvent, the RecyclerView's own drag and fling handling never runs.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return true;
    }

    /**
     * Consumes the intercepted events without scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return true;
    }

    private final class SmoothScrollLayoutManager extends LinearLayoutManager
    {
        private SmoothScrollLayoutManager(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }

        // Smooth scroll to the given position with a fixed speed per pixel
        @Override
        public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                int position) {
            LinearSmoothScroller linearSmoothScroller =
            new LinearSmoothScroller(recyclerView.getContext()) {

                @Override
                public final PointF computeScrollVectorForPosition(int targetPosition) {
                    // Uses the default, which asks this layout manager for the direction toward
                    // the target.
                    return super.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                  // Milliseconds per pixel: on a density-2 screen this is 10 ms, so a 300px move
                  // is timed at about 3000 ms.
                  return 20 / displayMetrics.density;
                }
            };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    }
}
