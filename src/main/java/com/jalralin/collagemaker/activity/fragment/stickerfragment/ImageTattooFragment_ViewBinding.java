/*
 * Assigns ImageTattooFragment's seek bar, eraser and opacity tool rows and add button from the
 * inflated layout by id, and nulls all four on unbind. Each lookup uses findRequiredViewAsType,
 * which throws if the view is absent or of another class. target is cleared before the fields, so
 * a second unbind throws IllegalStateException instead of running again.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.widget.SeekBarWithTextView;

public class ImageTattooFragment_ViewBinding implements Unbinder {
    private ImageTattooFragment target;

    public ImageTattooFragment_ViewBinding(ImageTattooFragment target, View source) {
        this.target = target;

        // These fields must be set before onViewCreated in the fragment uses them to attach
        // listeners and set the bar.
        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.n_, "field 'mSeekBar'", SeekBarWithTextView.class);
        target.mBtnEraser = Utils.findRequiredViewAsType(source, R.id.cn, "field 'mBtnEraser'", LinearLayout.class);
        target.mBtnOpacity = Utils.findRequiredViewAsType(source, R.id.co, "field 'mBtnOpacity'", LinearLayout.class);
        target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.cj, "field 'mBtnAdd'", AppCompatImageView.class);
    }

    @Override
    public final void unbind() {
        ImageTattooFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSeekBar = null;
        target.mBtnEraser = null;
        target.mBtnOpacity = null;
        target.mBtnAdd = null;
    }
}
