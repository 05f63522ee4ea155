/*
 * Connects a TextBackgroundPanel to the views of its inflated layout and later drops those
 * references. The constructor looks up six views by id and stores them in the panel's fields.
 * unbind nulls the same fields and the target, so the panel no longer holds views once they are
 * torn down.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;

public class TextBackgroundPanel_ViewBinding implements Unbinder {
    /**
     * Holds the panel until unbind; null afterwards marks this binding as spent.
     */
    private TextBackgroundPanel target;

    public TextBackgroundPanel_ViewBinding(TextBackgroundPanel textBackgroundPanel, View view) {
        this.target = textBackgroundPanel;
        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain all six views.
        textBackgroundPanel.mColorLayout = Utils.findRequiredViewAsType(view, R.id.color_selector_layout, "field 'mColorLayout'", LinearLayout.class);
        textBackgroundPanel.mGradientLayout = Utils.findRequiredViewAsType(view, R.id.gradient_selector_layout, "field 'mGradientLayout'", LinearLayout.class);
        textBackgroundPanel.mOpacitySeekbar = Utils.findRequiredViewAsType(view, R.id.opacity_seekbar, "field 'mOpacitySeekbar'", SeekBar.class);
        textBackgroundPanel.mTvOpacity = Utils.findRequiredViewAsType(view, R.id.opacity_progress, "field 'mTvOpacity'", TextView.class);
        textBackgroundPanel.mTvTextOpacity = Utils.findRequiredViewAsType(view, R.id.text_opacity_label, "field 'mTvTextOpacity'", TextView.class);
        textBackgroundPanel.mTvTextBg = Utils.findRequiredViewAsType(view, R.id.text_bg_label, "field 'mTvTextBg'", TextView.class);
    }

    @Override
    public final void unbind() {
        TextBackgroundPanel textBackgroundPanel = this.target;
        // unbind works once per binding; a second call ends here with an exception.
        if (textBackgroundPanel == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        textBackgroundPanel.mColorLayout = null;
        textBackgroundPanel.mGradientLayout = null;
        textBackgroundPanel.mOpacitySeekbar = null;
        textBackgroundPanel.mTvOpacity = null;
        textBackgroundPanel.mTvTextOpacity = null;
        textBackgroundPanel.mTvTextBg = null;
    }
}
