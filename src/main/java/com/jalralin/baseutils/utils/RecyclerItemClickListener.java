/*
 * Watches touches before the RecyclerView handles them and reports each completed single tap on an
 * item to the subclass's onItemClick. A GestureDetector decides what counts as a tap, and the item
 * under the finger is looked up on each intercepted event.
 */
package com.jalralin.baseutils.utils;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Single taps on a RecyclerView's items. The constructor registers the listener on the
 * RecyclerView, so callers need not keep the instance.
 */
public abstract class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        // Returning true on finger-up makes the detector's onTouchEvent return
                        // true only for the event that completes a tap, and false for scrolls.
                        return true;
                    }
                });
        recyclerView.addOnItemTouchListener(this);
    }

    /** Called with the tapped item's holder and its adapter position. */
    public abstract void onItemClick(RecyclerView.ViewHolder holder, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            int position = holder != null ? holder.getAdapterPosition() : RecyclerView.NO_POSITION;
            // A holder whose adapter position is unknown, such as one being removed, is skipped.
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(holder, position);
            }
        }
        // Never claiming the gesture leaves scrolling and the children's own click handling
        // working.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
