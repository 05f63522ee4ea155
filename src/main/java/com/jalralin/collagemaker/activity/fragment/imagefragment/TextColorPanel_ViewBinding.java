/*
 * Connects a TextColorPanel to the nine views of its layout and later drops them. The constructor
 * looks up the color list, opacity seek bar and label, four text labels and the shadow and outline
 * switches by id and assigns them to the panel's fields. unbind nulls every one of them and the
 * target, so the panel stops referencing views after they are destroyed; calling it twice throws.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;

public class TextColorPanel_ViewBinding implements Unbinder {
    /**
     * Holds the panel until unbind; null afterwards marks this binding as spent.
     */
    private TextColorPanel target;

    public TextColorPanel_ViewBinding(TextColorPanel textColorPanel, View view) {
        this.target = textColorPanel;
        // Each lookup throws if its id is missing or the view is not of the requested type, so
        // every id must exist in the layout exactly as written.
        textColorPanel.mColorSelectorRv = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mColorSelectorRv'", RecyclerView.class);
        textColorPanel.mOpacitySeekbar = Utils.findRequiredViewAsType(view, R.id.opacity_seekbar, "field 'mOpacitySeekbar'", SeekBar.class);
        textColorPanel.mTvOpacity = Utils.findRequiredViewAsType(view, R.id.opacity_progress, "field 'mTvOpacity'", TextView.class);
        textColorPanel.mTvTextOpacity = Utils.findRequiredViewAsType(view, R.id.text_opactity_label, "field 'mTvTextOpacity'", TextView.class);
        textColorPanel.mTvTextColor = Utils.findRequiredViewAsType(view, R.id.text_color_label, "field 'mTvTextColor'", TextView.class);
        textColorPanel.mTvShadow = Utils.findRequiredViewAsType(view, R.id.text_shadow_label, "field 'mTvShadow'", TextView.class);
        textColorPanel.mTvOutline = Utils.findRequiredViewAsType(view, R.id.text_outline_label, "field 'mTvOutline'", TextView.class);
        textColorPanel.mSwitchShadow = Utils.findRequiredViewAsType(view, R.id.switch_shadow, "field 'mSwitchShadow'", SwitchCompat.class);
        textColorPanel.mSwitchOutline = Utils.findRequiredViewAsType(view, R.id.switch_outline, "field 'mSwitchOutline'", SwitchCompat.class);
    }

    @Override
    public final void unbind() {
        TextColorPanel textColorPanel = this.target;
        // Guards against a second unbind on the same binding.
        if (textColorPanel == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // These assignments mirror the constructor one for one; a field added there must also be
        // cleared here.
        textColorPanel.mColorSelectorRv = null;
        textColorPanel.mOpacitySeekbar = null;
        textColorPanel.mTvOpacity = null;
        textColorPanel.mTvTextOpacity = null;
        textColorPanel.mTvTextColor = null;
        textColorPanel.mTvShadow = null;
        textColorPanel.mTvOutline = null;
        textColorPanel.mSwitchShadow = null;
        textColorPanel.mSwitchOutline = null;
    }
}
