package com.jalralin.collagemaker.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The editor's bottom row of tools. The tools are its child views; the menu can be disabled or
 * hidden while a panel works, and its type says whether it serves a collage or a single photo.
 */
public class EditToolsMenuLayout extends LinearLayout {
    public static final int TYPE_COLLAGE = 1;
    public static final int TYPE_SINGLE_PHOTO = 7;
    private int menuType = TYPE_COLLAGE;

    public EditToolsMenuLayout(Context context) {
        this(context, null);
    }

    public EditToolsMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuEnabled(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    public void setMenuShown(boolean shown) {
        setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }
}
