package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The surface over the collage that takes the doodle's strokes: while the doodle item is the
 * selected item, a finger draws (or erases) on it and the collage is redrawn; otherwise touches
 * pass through to the items under it.
 */
public class DoodleView extends View {

    public DoodleView(Context context) {
        this(context, null);
    }

    public DoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        GraphicsItem current = ItemManager.getInstance().getCurrentItem();
        if (!(current instanceof DoodleItem) || !isEnabled()) {
            return false;
        }
        DoodleItem item = (DoodleItem) current;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                item.touchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    item.touchMove(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                item.touchMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                item.touchUp();
                break;
            default:
                break;
        }
        redrawCollage();
        return true;
    }

    /** The item view beside this surface draws the doodle with the collage. */
    public void redrawCollage() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ItemView) {
                    parent.getChildAt(i).invalidate();
                }
            }
        }
    }
}
