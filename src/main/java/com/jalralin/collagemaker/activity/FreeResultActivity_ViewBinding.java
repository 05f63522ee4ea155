/*
 * Ties FreeResultActivity's view fields to views in the inflated layout and sends clicks on back,
 * home and the image preview to the activity's onClick. The constructor looks up each required id
 * and casts the view to the field's type. It keeps the three clickable views so that unbind can
 * detach their listeners later. unbind clears the target, nulls every bound field and removes
 * those listeners; a second call throws IllegalStateException.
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
import com.jalralin.collagemaker.R;

public class FreeResultActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeat unbind is detected.
   */
  private FreeResultActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View viewBtnBack;
  private View viewBtnHome;
  private View viewImagePreview;

  public FreeResultActivity_ViewBinding(FreeResultActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, naming the field and the method in the
    // message; castView then checks that the view has the field's type.
    view = Utils.findRequiredView(source, R.id.btn_back,
        "field 'mBtnBack' and method 'onClick'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back,
        "field 'mBtnBack'", AppCompatImageView.class);
    viewBtnBack = view;
    // DebouncingOnClickListener ignores a click that arrives right after another, which limits
    // double taps on back starting the editor twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.result_home,
        "field 'mBtnHome' and method 'onClick'");
    target.mBtnHome = Utils.castView(view, R.id.result_home,
        "field 'mBtnHome'", AppCompatImageView.class);
    viewBtnHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.mSaveText = Utils.findRequiredViewAsType(source, R.id.save_text,
        "field 'mSaveText'", TextView.class);
    target.mShareRecyclerView = Utils.findRequiredViewAsType(source, R.id.result_share_rv,
        "field 'mShareRecyclerView'", RecyclerView.class);
    target.mPreViewProgressbar = Utils.findRequiredViewAsType(source, R.id.preview_loading,
        "field 'mPreViewProgressbar'", ProgressBar.class);
    target.mImageThumbnail = Utils.findRequiredViewAsType(source, R.id.image_thumbnail,
        "field 'mImageThumbnail'", ImageView.class);
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.preview_layout,
        "field 'mPreviewLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_preview,
        "field 'mImagePreview' and method 'onClick'");
    target.mImagePreview = Utils.castView(view, R.id.image_preview,
        "field 'mImagePreview'", AppCompatImageView.class);
    viewImagePreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImagePreviewLayout = Utils.findRequiredViewAsType(source, R.id.image_preview_layout,
        "field 'mImagePreviewLayout'", FrameLayout.class);
    target.mSaveHintLayout = Utils.findRequiredViewAsType(source, R.id.save_layout,
        "field 'mSaveHintLayout'", LinearLayout.class);
    target.mSaveProgressBar = Utils.findRequiredViewAsType(source, R.id.save_progress,
        "field 'mSaveProgressBar'", CircularProgressView.class);
    target.mSaveCompleteTV = Utils.findRequiredViewAsType(source, R.id.save_complete_tv,
        "field 'mSaveCompleteTV'", TextView.class);
  }

  @Override
  public final void unbind() {
    FreeResultActivity target = this.target;
    // Rejects a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnHome = null;
    target.mSaveText = null;
    target.mShareRecyclerView = null;
    target.mPreViewProgressbar = null;
    target.mImageThumbnail = null;
    target.mPreviewLayout = null;
    target.mImagePreview = null;
    target.mImagePreviewLayout = null;
    target.mSaveHintLayout = null;
    target.mSaveProgressBar = null;
    target.mSaveCompleteTV = null;

    // Removing the listeners lets the views drop their hold on the activity after unbind.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnHome.setOnClickListener(null);
    viewBtnHome = null;
    viewImagePreview.setOnClickListener(null);
    viewImagePreview = null;
  }
}
