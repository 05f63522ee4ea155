/*
 * Holds no state of its own and hands all of its drawing to the grid container that ItemManager
 * holds at draw time.
 */
package com.jalralin.collagemaker.photoproc.graphicsitems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** Draws the collage's background (colour, gradient or pattern, and the frame) behind the cells. */
public class BackgroundView extends View {

    public BackgroundView(Context context) {
        this(context, null);
    }

    public BackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        GraphicsItem container = ItemManager.getInstance().containerItem;
        // When there is no container, or it is not a grid, nothing is drawn and the view stays
        // blank.
        if (container instanceof GridContainerItem) {
            ((GridContainerItem) container).drawBackground(canvas);
        }
    }
}
