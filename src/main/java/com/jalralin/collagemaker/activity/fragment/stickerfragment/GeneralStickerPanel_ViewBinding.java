/*
 * Fills GeneralStickerPanel's mRecyclerView from the view with id h5 and nulls it on unbind. A
 * missing view or one of the wrong class makes findRequiredViewAsType throw. target is cleared
 * before the field, so calling unbind twice throws IllegalStateException.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;

public class GeneralStickerPanel_ViewBinding implements Unbinder {
    private GeneralStickerPanel target;

    public GeneralStickerPanel_ViewBinding(GeneralStickerPanel target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.h5, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public final void unbind() {
        GeneralStickerPanel target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRecyclerView = null;
    }
}
