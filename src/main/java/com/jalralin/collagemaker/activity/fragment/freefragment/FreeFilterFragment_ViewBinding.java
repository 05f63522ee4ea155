/*
 * Binds a FreeFilterFragment to its layout: the constructor finds one required view by resource id
 * and sends its debounced clicks to onClickBtnApply, while unbind removes that listener and clears
 * both references.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FreeFilterFragment_ViewBinding implements Unbinder {
    private FreeFilterFragment target;
    private View view2131296380;

    public FreeFilterFragment_ViewBinding(final FreeFilterFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails at bind time if the layout lacks this id; the string only names
        // the binding in that error.
        view = Utils.findRequiredView(source, 2131296380, "method 'onClickBtnApply'");
        this.view2131296380 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                target.onClickBtnApply(p0);
            }
        });
    }

    @Override
    public final void unbind() {
        // A null target marks an instance that is already unbound, so a second unbind call throws
        // instead of touching the cleared view.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;
        this.view2131296380.setOnClickListener(null);
        this.view2131296380 = null;

    }
}
