/*
 * Connects a TextSnapPanel to its label and snap switch, found by id in the panel's layout, and
 * later drops both. unbind nulls the fields and the target and throws if called again.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;

public class TextSnapPanel_ViewBinding implements Unbinder {
    private TextSnapPanel target;

    public TextSnapPanel_ViewBinding(TextSnapPanel textSnapPanel, View view) {
        this.target = textSnapPanel;
        // Throws if either id is missing or has the wrong view type.
        textSnapPanel.mTvTextSnap = Utils.findRequiredViewAsType(view, R.id.text_Snap_label, "field 'mTvTextSnap'", TextView.class);
        textSnapPanel.mSwitchSnap = Utils.findRequiredViewAsType(view, R.id.switch_snap, "field 'mSwitchSnap'", SwitchCompat.class);
    }

    @Override
    public final void unbind() {
        TextSnapPanel textSnapPanel = this.target;
        // A second unbind on the same binding ends here.
        if (textSnapPanel == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        textSnapPanel.mTvTextSnap = null;
        textSnapPanel.mSwitchSnap = null;
    }
}
