/*
 * Binds a BorderFragment to its layout by filling its five @BindView fields with required views of
 * the expected types, and unbind nulls them again; no click handlers are set up here.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BorderFragment_ViewBinding implements Unbinder {
    private BorderFragment target;

    public BorderFragment_ViewBinding(BorderFragment target, View source) {
        this.target = target;

        // Each lookup checks that the id exists and casts the view to the given class, failing at
        // bind time rather than with a later null or cast error.
        target.mBorderLevel = Utils.findRequiredViewAsType(source, 2131296363, "field 'mBorderLevel'", TextView.class);
        target.mBorderSeekbar = Utils.findRequiredViewAsType(source, 2131296362, "field 'mBorderSeekbar'", SeekBar.class);
        target.mSpaceLevel = Utils.findRequiredViewAsType(source, 2131296927, "field 'mSpaceLevel'", TextView.class);
        target.mSpaceSeekbar = Utils.findRequiredViewAsType(source, 2131296926, "field 'mSpaceSeekbar'", SeekBar.class);
        target.mBorderLayout = Utils.findRequiredViewAsType(source, 2131296361, "field 'mBorderLayout'", LinearLayout.class);
    }

    @Override
    public final void unbind() {
        BorderFragment target = this.target;
        // A cleared target means the binding was already released, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mBorderLevel = null;
        target.mBorderSeekbar = null;
        target.mSpaceLevel = null;
        target.mSpaceSeekbar = null;
        target.mBorderLayout = null;

    }
}
