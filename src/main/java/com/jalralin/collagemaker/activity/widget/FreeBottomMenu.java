package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The free (pinboard) editor's bottom tools: a row of entries (ratio, sticker, text) laid out in
 * its layout. A tap on an entry goes to the listener, which tells the entries apart by id.
 */
public class FreeBottomMenu extends LinearLayout implements View.OnClickListener {
    /** Hears a tap on an entry. */
    public interface OnMenuClickListener {
        void onMenuClick(View entry);
    }

    private OnMenuClickListener listener;

    public FreeBottomMenu(Context context) {
        this(context, null);
    }

    public FreeBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onMenuClick(view);
        }
    }
}
