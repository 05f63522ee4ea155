/*
 * A plain GridView with the two standard constructors and no behaviour of its own, so layouts can
 * name it as a tag.
 */
package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The sticker panels' grid.
 */
public class HeaderGridView extends GridView {
    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
