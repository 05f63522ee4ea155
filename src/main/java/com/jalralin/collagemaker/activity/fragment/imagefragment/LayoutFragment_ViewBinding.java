/*
 * Binds LayoutFragment's five view fields by resource id from the view passed to the constructor,
 * and releases them in unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LayoutFragment_ViewBinding implements Unbinder {
    private LayoutFragment target;

    public LayoutFragment_ViewBinding(LayoutFragment layoutFragment, View view) {
        this.target = layoutFragment;

        // findRequiredViewAsType fails if the id is missing or the view has the wrong class,
        // naming the quoted field in its message.
        layoutFragment.mTemplatesRecyclerView = Utils
                .findRequiredViewAsType(view, 2131296992, "field 'mTemplatesRecyclerView'",
                        RecyclerView.class);
        layoutFragment.mBtnRatio = Utils
                .findRequiredViewAsType(view, 2131296735, "field 'mBtnRatio'",
                        RelativeLayout.class);
        layoutFragment.mTvRatio = Utils.findRequiredViewAsType(view,
                2131296736, "field 'mTvRatio'",
                TextView.class);
        // mViewLine is a plain View, so no class check is done.
        layoutFragment.mViewLine = Utils.findRequiredView(view, 2131296991,
                "field 'mViewLine'");
        layoutFragment.mIvShadow = Utils.findRequiredViewAsType(view, 2131296993,
                "field 'mIvShadow'",
                AppCompatImageView.class);
    }


    @Override
    public final void unbind() {
        LayoutFragment layoutFragment = this.target;
        // A second unbind finds target already null and throws, because the first call cleared it.
        if (layoutFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            layoutFragment.mTemplatesRecyclerView = null;
            layoutFragment.mBtnRatio = null;
            layoutFragment.mTvRatio = null;
            layoutFragment.mViewLine = null;
            layoutFragment.mIvShadow = null;
        }
    }
}
