/*
 * Wires ImageMirrorFragment's bound fields to views in its inflated layout and sends taps on both
 * tab views to onClickView through debouncing listeners. The constructor fills the fields in the
 * target. unbind clears those fields and detaches the listeners; it may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageMirrorFragment_ViewBinding implements Unbinder
{
    private ImageMirrorFragment target;
    /**
     * These views are kept here so that unbind can detach their listeners after the target's
     * fields are cleared.
     */
    private View mBtnMirror2DView;
    private View mBtnMirror3DView;

    public ImageMirrorFragment_ViewBinding(ImageMirrorFragment target, View view) {
        this.target = target;
        // findRequiredView throws if the layout lacks this id, and the message names the field and
        // method that need it.
        View viewResult = Utils.findRequiredView(view, 2131296767, "field 'mBtnMirror2D' and method 'onClickView'");
        target.mBtnMirror2D = Utils.castView(viewResult, 2131296767, "field 'mBtnMirror2D'", TextView.class);
        mBtnMirror2DView = viewResult;
        // The debouncing listener drops a tap that arrives before the previous tap's handling is
        // reset, so a quick double tap calls onClickView once.
        mBtnMirror2DView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onClickView(view);
            }
        });
        viewResult = Utils.findRequiredView(view, 2131296768, "field 'mBtnMirror3D' and method 'onClickView'");
        target.mBtnMirror3D = Utils.castView(viewResult, 2131296768, "field 'mBtnMirror3D'", TextView.class);
        mBtnMirror3DView = viewResult;
        mBtnMirror3DView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onClickView(view);
            }
        });
        target.mSelected2D = Utils.findRequiredView(view, 2131296893, "field 'mSelected2D'");
        target.mSelected3D = Utils.findRequiredView(view, 2131296894, "field 'mSelected3D'");
    }

    @Override
    public final void unbind() {
        final ImageMirrorFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mBtnMirror2D = null;
        target.mBtnMirror3D = null;
        target.mSelected2D = null;
        target.mSelected3D = null;
        this.mBtnMirror2DView.setOnClickListener(null);
        this.mBtnMirror2DView = null;
        this.mBtnMirror3DView.setOnClickListener(null);
        this.mBtnMirror3DView = null;
    }
}
