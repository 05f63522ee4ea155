/*
 * Connects ImageResultActivity to its layout views. The constructor looks up each view by id under
 * the given root, casts it to the field's type and stores it on the activity, and gives the back,
 * home and preview views click listeners that all call the activity's onClick. unbind reverses
 * this, clearing every field and the three listeners, and can succeed only once per binding.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.widget.CircularProgressView;

/**
 * The target is kept so unbind can clear its fields; the three clickable views are kept so their
 * listeners can be removed later.
 */
public class ImageResultActivity_ViewBinding implements Unbinder {
    private ImageResultActivity target;
    private View btnBackView;
    private View btnHomeView;
    private View imagePreviewView;

    public ImageResultActivity_ViewBinding(final ImageResultActivity target, View view) {
        this.target = target;
        // findRequiredView fails with the quoted description when the id is not under the root,
        // and castView fails with it when the view has the wrong type.
        View findRequiredView = Utils.findRequiredView(view, 2131296382, "field 'mBtnBack' and method 'onClick'");
        target.mBtnBack = Utils.castView(findRequiredView, 2131296382, "field 'mBtnBack'", AppCompatImageView.class);
        this.btnBackView = findRequiredView;
        // DebouncingOnClickListener filters out repeated clicks that come in quick succession,
        // then hands the view to onClick, which switches on its id.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        findRequiredView = Utils.findRequiredView(view, 2131296409, "field 'mBtnHome' and method 'onClick'");
        target.mBtnHome = Utils.castView(findRequiredView, 2131296409, "field 'mBtnHome'", AppCompatImageView.class);
        this.btnHomeView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views without click handling are found and cast in one step.
        target.mSaveText = Utils.findRequiredViewAsType(view, 2131296862, "field 'mSaveText'", TextView.class);
        target.mShareRecyclerView = Utils.findRequiredViewAsType(view, 2131296908, "field 'mShareRecyclerView'", RecyclerView.class);
        target.mPreViewProgressbar = Utils.findRequiredViewAsType(view, 2131296855, "field 'mPreViewProgressbar'", ProgressBar.class);
        target.mImageThumbnail = Utils.findRequiredViewAsType(view, 2131296856, "field 'mImageThumbnail'", ImageView.class);
        target.mPreviewLayout = Utils.findRequiredViewAsType(view, 2131296811, "field 'mPreviewLayout'", LinearLayout.class);
        findRequiredView = Utils.findRequiredView(view, 2131296852, "field 'mImagePreview' and method 'onClick'");
        target.mImagePreview = Utils.castView(findRequiredView, 2131296852, "field 'mImagePreview'", AppCompatImageView.class);
        this.imagePreviewView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onClick(view);
            }
        });
        target.mImagePreviewLayout = Utils.findRequiredViewAsType(view, 2131296853, "field 'mImagePreviewLayout'", FrameLayout.class);
        target.mSaveHintLayout = Utils.findRequiredViewAsType(view, 2131296863, "field 'mSaveHintLayout'", LinearLayout.class);
        target.mSaveProgressBar = Utils.findRequiredViewAsType(view, 2131296866, "field 'mSaveProgressBar'", CircularProgressView.class);
        target.mSaveCompleteTV = Utils.findRequiredViewAsType(view, 2131296854, "field 'mSaveCompleteTV'", TextView.class);
    }

    @Override
    public final void unbind() {
        ImageResultActivity imageResultActivity = this.target;
        // A null target means unbind already ran, so a second call throws instead of clearing
        // twice.
        if (imageResultActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before anything else, so the check above catches every later call.
        this.target = null;
        imageResultActivity.mBtnBack = null;
        imageResultActivity.mBtnHome = null;
        imageResultActivity.mSaveText = null;
        imageResultActivity.mShareRecyclerView = null;
        imageResultActivity.mPreViewProgressbar = null;
        imageResultActivity.mImageThumbnail = null;
        imageResultActivity.mPreviewLayout = null;
        imageResultActivity.mImagePreview = null;
        imageResultActivity.mImagePreviewLayout = null;
        imageResultActivity.mSaveHintLayout = null;
        imageResultActivity.mSaveProgressBar = null;
        imageResultActivity.mSaveCompleteTV = null;
        // Removing the listeners stops these views from holding the activity through the anonymous
        // listeners, which capture target.
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
        this.btnHomeView.setOnClickListener(null);
        this.btnHomeView = null;
        this.imagePreviewView.setOnClickListener(null);
        this.imagePreviewView = null;
    }
}
