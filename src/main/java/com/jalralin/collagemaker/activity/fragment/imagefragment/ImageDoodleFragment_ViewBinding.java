/*
 * Binds the doodle fragment's toolbar, width icons and color views, plus a view held only as
 * backButtonView, from a source view into the fragment, and sends clicks on ten of them to
 * onViewClick. Each click view is held in its own field so that unbind can detach its listener
 * after the fragment's fields are nulled. The constructor does every lookup at once, and a missing
 * id or a wrong view type throws there. unbind may be called once per binding.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageDoodleFragment_ViewBinding implements Unbinder {
  private ImageDoodleFragment target;

  /**
   * Kept only so that unbind can clear its click listener; the fragment's own field for this view
   * is nulled separately.
   */
  private View btnApplyView;

  private View paintWidthView;

  private View iconView;

  private View btnColorView;

  private View widthIcon1View;

  private View widthIcon2View;

  private View widthIcon3View;

  private View widthIcon4View;

  private View widthIcon5View;

  private View backButtonView;

  public ImageDoodleFragment_ViewBinding(final ImageDoodleFragment target, View source) {
    this.target = target;

    View view;
    // When the id is missing under source, this description goes into the exception message.
    view = Utils.findRequiredView(source, 2131296380, "field 'mBtnApply' and method 'onViewClick'");
    // castView throws and names the field if the view it finds is not an AppCompatImageView.
    target.mBtnApply = Utils.castView(view, 2131296380, "field 'mBtnApply'", AppCompatImageView.class);
    btnApplyView = view;
    // The listener is debounced, so a click that arrives before the last one is handled is
    // dropped. Every listener calls the same onViewClick, which picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296796, "field 'mPaintWidth' and method 'onViewClick'");
    target.mPaintWidth = Utils.castView(view, 2131296796, "field 'mPaintWidth'", AppCompatImageView.class);
    paintWidthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296511, "field 'mIcon' and method 'onViewClick'");
    target.mIcon = Utils.castView(view, 2131296511, "field 'mIcon'", AppCompatImageView.class);
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296795, "field 'mBtnColor' and method 'onViewClick'");
    target.mBtnColor = Utils.castView(view, 2131296795, "field 'mBtnColor'", ImageView.class);
    btnColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These views get no listener. findRequiredViewAsType does the lookup and the type check in
    // one step.
    target.mPreviewImage = Utils.findRequiredViewAsType(source, 2131296810, "field 'mPreviewImage'", ImageView.class);
    target.mColorSelected = Utils.findRequiredViewAsType(source, 2131296480, "field 'mColorSelected'", LinearLayout.class);
    target.mColorBarView = Utils.findRequiredViewAsType(source, 2131296478, "field 'mColorBarView'", RelativeLayout.class);
    // The five width icons all go to onViewClick, where they share one case and selectWidth tells
    // them apart by identity.
    view = Utils.findRequiredView(source, 2131297147, "field 'mWidthIcon1' and method 'onViewClick'");
    target.mWidthIcon1 = Utils.castView(view, 2131297147, "field 'mWidthIcon1'", AppCompatImageView.class);
    widthIcon1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297148, "field 'mWidthIcon2' and method 'onViewClick'");
    target.mWidthIcon2 = Utils.castView(view, 2131297148, "field 'mWidthIcon2'", AppCompatImageView.class);
    widthIcon2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297149, "field 'mWidthIcon3' and method 'onViewClick'");
    target.mWidthIcon3 = Utils.castView(view, 2131297149, "field 'mWidthIcon3'", AppCompatImageView.class);
    widthIcon3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297150, "field 'mWidthIcon4' and method 'onViewClick'");
    target.mWidthIcon4 = Utils.castView(view, 2131297150, "field 'mWidthIcon4'", AppCompatImageView.class);
    widthIcon4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297151, "field 'mWidthIcon5' and method 'onViewClick'");
    target.mWidthIcon5 = Utils.castView(view, 2131297151, "field 'mWidthIcon5'", AppCompatImageView.class);
    widthIcon5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mTvBrush = Utils.findRequiredViewAsType(source, 2131297090, "field 'mTvBrush'", TextView.class);
    target.mColorSelectorRv = Utils.findRequiredViewAsType(source, 2131296481, "field 'mColorSelectorRv'", RecyclerView.class);
    // This view has no field in the fragment, only a click route, so backButtonView is its only
    // reference here.
    view = Utils.findRequiredView(source, 2131296388, "method 'onViewClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    ImageDoodleFragment target = this.target;
    // A second call to unbind throws instead of detaching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment's fields are nulled first. The click views below still hold their own
    // references, so their listeners can be removed afterwards.
    target.mBtnApply = null;
    target.mPaintWidth = null;
    target.mIcon = null;
    target.mBtnColor = null;
    target.mPreviewImage = null;
    target.mColorSelected = null;
    target.mColorBarView = null;
    target.mWidthIcon1 = null;
    target.mWidthIcon2 = null;
    target.mWidthIcon3 = null;
    target.mWidthIcon4 = null;
    target.mWidthIcon5 = null;
    target.mTvBrush = null;
    target.mColorSelectorRv = null;

    // Removing each listener drops the anonymous listener's reference to the fragment.
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
    paintWidthView.setOnClickListener(null);
    paintWidthView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    btnColorView.setOnClickListener(null);
    btnColorView = null;
    widthIcon1View.setOnClickListener(null);
    widthIcon1View = null;
    widthIcon2View.setOnClickListener(null);
    widthIcon2View = null;
    widthIcon3View.setOnClickListener(null);
    widthIcon3View = null;
    widthIcon4View.setOnClickListener(null);
    widthIcon4View = null;
    widthIcon5View.setOnClickListener(null);
    widthIcon5View = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
