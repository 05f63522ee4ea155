/*
 * Binds an ImageFreeActivity's view fields to the views found by id under a root view and clears
 * them again on unbind, following the same Butter Knife Unbinder pattern as the edit screen's
 * binding. The constructor throws if any id is missing or a typed view has the wrong class, and
 * unbind may run only once, a second call throwing IllegalStateException.
 */
package com.jalralin.collagemaker.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.widget.FreeBottomMenu;

public class ImageFreeActivity_ViewBinding implements Unbinder {
    private ImageFreeActivity activity;

    /**
     * The view must contain all twelve ids; the ImageView, TextView, EditText, ViewGroup and
     * FreeBottomMenu lookups are cast-checked, while the plain findRequiredView fields only need
     * to exist.
     */
    public ImageFreeActivity_ViewBinding(ImageFreeActivity imageFreeActivity, View view) {
        this.activity = imageFreeActivity;
        imageFreeActivity.mBtnBack = Utils.findRequiredViewAsType(view, 2131296592, "field 'mBtnBack'", ImageView.class);
        imageFreeActivity.mBtnSave = Utils.findRequiredViewAsType(view, 2131296602, "field 'mBtnSave'", TextView.class);
        imageFreeActivity.mCropLayout = Utils.findRequiredView(view, 2131296415, "field 'mCropLayout'");
        imageFreeActivity.mFilterLayout = Utils.findRequiredView(view, 2131296416, "field 'mFilterLayout'");
        imageFreeActivity.mFlipHLayout = Utils.findRequiredView(view, 2131296402, "field 'mFlipHLayout'");
        imageFreeActivity.mFlipVLayout = Utils.findRequiredView(view, 2131296403, "field 'mFlipVLayout'");
        imageFreeActivity.mFreeMenuLayout = Utils.findRequiredViewAsType(view, 2131296599, "field 'mFreeMenuLayout'", ViewGroup.class);
        imageFreeActivity.mFreeMenu = Utils.findRequiredViewAsType(view, 2131296598, "field 'mFreeMenu'", ViewGroup.class);
        imageFreeActivity.mMenuMask = Utils.findRequiredView(view, 2131296600, "field 'mMenuMask'");
        imageFreeActivity.mEditText = Utils.findRequiredViewAsType(view, 2131296526, "field 'mEditText'", EditText.class);
        // The layout's widget must be FreeBottomMenu or a subclass of it, or the cast check
        // throws.
        imageFreeActivity.mBottomMenu = Utils.findRequiredViewAsType(view, 2131296370, "field 'mBottomMenu'", FreeBottomMenu.class);
        imageFreeActivity.mBtnAd = Utils.findRequiredViewAsType(view, 2131296590, "field 'mBtnAd'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public final void unbind() {
        ImageFreeActivity imageFreeActivity = this.activity;
        // Null here means unbind already ran on this instance.
        if (imageFreeActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        // Each constructor assignment has a matching null here; keep both lists in step when
        // adding a view.
        imageFreeActivity.mBtnBack = null;
        imageFreeActivity.mBtnSave = null;
        imageFreeActivity.mCropLayout = null;
        imageFreeActivity.mFilterLayout = null;
        imageFreeActivity.mFlipHLayout = null;
        imageFreeActivity.mFlipVLayout = null;
        imageFreeActivity.mFreeMenuLayout = null;
        imageFreeActivity.mFreeMenu = null;
        imageFreeActivity.mMenuMask = null;
        imageFreeActivity.mEditText = null;
        imageFreeActivity.mBottomMenu = null;
        imageFreeActivity.mBtnAd = null;
    }
}
