/*
 * Connects a TextFontPanel to its single font list view and later drops it. unbind clears the
 * field and the target and throws if called a second time.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;

public class TextFontPanel_ViewBinding implements Unbinder {
    private TextFontPanel target;

    public TextFontPanel_ViewBinding(TextFontPanel textFontPanel, View view) {
        this.target = textFontPanel;
        // Throws if the id is missing or is not a RecyclerView.
        textFontPanel.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.text_font_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        TextFontPanel textFontPanel = this.target;
        if (textFontPanel == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        textFontPanel.mRecyclerView = null;
    }
}
