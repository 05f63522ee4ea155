/*
 * Connects StickerFragment's four bound fields to views found by id in its layout, routes
 * apply-button clicks to onClickBtnApply, and undoes both in unbind. Each required lookup throws
 * if its id is missing or the view has another type.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

public class StickerFragment_ViewBinding implements Unbinder {
  private StickerFragment target;
  private View btnApplyView;

  public StickerFragment_ViewBinding(final StickerFragment target, View source) {
    this.target = target;

    target.mTopTabLayout = Utils.findRequiredViewAsType(source, R.id.mTopTabLayout, "field 'mTopTabLayout'",
        ViewGroup.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'",
        HorizontalTabPageIndicator.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClickBtnApply'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageButton.class);
    btnApplyView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks until the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View source) {
        target.onClickBtnApply(source);
      }
    });
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public final void unbind() {
    StickerFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopTabLayout = null;
    target.mPageIndicator = null;
    target.mBtnApply = null;
    target.mViewPager = null;

    // The click listener captures the fragment, so it is cleared together with the field
    // references.
    btnApplyView.setOnClickListener(null);
    btnApplyView = null;
  }
}
