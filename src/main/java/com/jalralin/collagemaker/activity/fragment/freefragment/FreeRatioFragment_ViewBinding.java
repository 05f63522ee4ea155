/*
 * Binds a FreeRatioFragment to its layout: the constructor fills the three @BindView fields with
 * required views of the expected types and routes debounced clicks on two buttons to
 * onClickBtnApply and onClickBtnCancel, and unbind reverses all of it once.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FreeRatioFragment_ViewBinding implements Unbinder {
    private FreeRatioFragment target;
    private View view2131296380;
    private View view2131296388;

    public FreeRatioFragment_ViewBinding(final FreeRatioFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType checks that each id exists and casts the view to the given class,
        // so a layout change that swaps a view type fails here at bind time.
        target.mRatioRecyclerView = Utils.findRequiredViewAsType(source, 2131296838, "field 'mRatioRecyclerView'", RecyclerView.class);
        target.mRatioTitle = Utils.findRequiredViewAsType(source, 2131296839, "field 'mRatioTitle'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, 2131296316, "field 'mTitleBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, 2131296380, "method 'onClickBtnApply'");
        this.view2131296380 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClickBtnApply(p0);
            }
        });
        // The local view variable is reused for each button; the field keeps the reference so
        // unbind can detach that button's listener.
        view = Utils.findRequiredView(source, 2131296388, "method 'onClickBtnCancel'");
        this.view2131296388 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClickBtnCancel(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        FreeRatioFragment target = this.target;
        // The target is read into a local first so its fields can still be nulled after
        // this.target is cleared; a null value means unbind already ran, so it throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        target.mRatioRecyclerView = null;
        target.mRatioTitle = null;
        target.mTitleBar = null;
        this.view2131296380.setOnClickListener(null);
        this.view2131296380 = null;
        this.view2131296388.setOnClickListener(null);
        this.view2131296388 = null;

    }
}
