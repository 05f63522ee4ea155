/*
 * Wires the three buttons of a WelcomeSubFragment view to its onClick through debouncing
 * listeners, and keeps each view so that unbind can detach it. unbind clears the target and every
 * listener, and a second call throws.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;

public class WelcomeSubFragment_ViewBinding implements Unbinder {
    private WelcomeSubFragment target;
    private View closeTipView;
    private View buyView;
    private View skipView;

    public WelcomeSubFragment_ViewBinding(final WelcomeSubFragment target, View source) {
        this.target = target;
        // A missing id makes findRequiredView fail, and the string names the bound method in its
        // error.
        View view = Utils.findRequiredView(source, R.id.main_close_pro_tip, "method 'onClick'");
        this.closeTipView = view;
        // DebouncingOnClickListener drops repeated clicks that come in quick succession, so a fast
        // double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pro_buy, "method 'onClick'");
        this.buyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) { target.onClick(v); }
        });

        view = Utils.findRequiredView(source, R.id.btn_pro_skip, "method 'onClick'");
        this.skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) { target.onClick(v); }
        });
    }

    @Override
    public final void unbind() {
        // A null target means unbind has already run, so calling it twice is an error.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            // Removing each listener stops the views from holding a reference to the fragment.
            this.closeTipView.setOnClickListener(null);
            this.closeTipView = null;

            this.buyView.setOnClickListener(null);
            this.buyView = null;

            this.skipView.setOnClickListener(null);
            this.skipView = null;

        }
    }
}
