/*
 * Wires ImageRatioFragment's list and title fields to its layout and sends taps on the apply and
 * cancel views to the fragment's handlers through debouncing listeners. The two buttons are not
 * fields of the target. They are kept here only so that unbind can detach their listeners. unbind
 * may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageRatioFragment_ViewBinding implements Unbinder
{
    private ImageRatioFragment target;
    private View applyView;
    private View cancelView;

    public ImageRatioFragment_ViewBinding(ImageRatioFragment target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has a different type.
        target.mRatioRecyclerView = Utils.findRequiredViewAsType(view, 2131296838, "field 'mRatioRecyclerView'", RecyclerView.class);
        target.mRatioTitle = Utils.findRequiredViewAsType(view, 2131296839, "field 'mRatioTitle'", TextView.class);
        final View viewResult = Utils.findRequiredView(view, 2131296380, "method 'onClickBtnApply'");
        this.applyView = viewResult;
        // Debouncing drops a second tap before the first is handled, so apply cannot close the
        // panel twice from one double tap.
        viewResult.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onClickBtnApply(view);
            }
        });
        final View viewResult2 = Utils.findRequiredView(view, 2131296388, "method 'onClickBtnCancel'");
        this.cancelView = viewResult2;
        viewResult2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onClickBtnCancel(view);
            }
        });
    }

    @Override
    public final void unbind() {
        final ImageRatioFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRatioRecyclerView = null;
        target.mRatioTitle = null;
        // Listeners are detached so that a tap after unbind cannot reach the fragment.
        this.applyView.setOnClickListener(null);
        this.applyView = null;
        this.cancelView.setOnClickListener(null);
        this.cancelView = null;
    }
}
