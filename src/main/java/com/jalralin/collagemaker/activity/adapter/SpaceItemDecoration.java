package com.jalralin.collagemaker.activity.adapter;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps in a linear list, along its orientation: start before the first item, end after the last
 * one, and between before every other item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int start;
    private final int end;
    private final int between;

    /** between gaps only. */
    public SpaceItemDecoration(int between) {
        this(0, 0, between);
    }

    /** between gaps, and the same gap at both ends when edges is set. */
    public SpaceItemDecoration(int between, boolean edges) {
        this(edges ? between : 0, edges ? between : 0, between);
    }

    /** Gaps at the two ends only. */
    public SpaceItemDecoration(int start, int end) {
        this(start, end, 0);
    }

    public SpaceItemDecoration(int start, int end, int between) {
        this.start = start;
        this.end = end;
        this.between = between;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int before = position == 0 ? start : between;
        int after = position == state.getItemCount() - 1 ? end : 0;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
