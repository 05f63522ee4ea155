/*
 * Sets BodyAbsStickerPanel's grid from the inflated view with id h5 and clears it on unbind.
 * findRequiredViewAsType throws if that view is absent or not a RecyclerView. Clearing target
 * first makes a second unbind throw IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;

public class BodyAbsStickerPanel_ViewBinding implements Unbinder {
    private BodyAbsStickerPanel target;

    public BodyAbsStickerPanel_ViewBinding(BodyAbsStickerPanel target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.h5, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        BodyAbsStickerPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
    }
}
