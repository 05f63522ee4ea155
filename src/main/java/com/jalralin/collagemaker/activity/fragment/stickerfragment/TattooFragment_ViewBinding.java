/*
 * Binds TattooFragment's view pager, apply button and page indicator from a source view by id and
 * type, and clears them again on unbind.
 */
package com.jalralin.collagemaker.activity.fragment.stickerfragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.widget.HorizontalTabPageIndicator;

public class TattooFragment_ViewBinding implements Unbinder {
  private TattooFragment target;

  public TattooFragment_ViewBinding(TattooFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a view that is missing or of the wrong type fails the binding,
    // with the quoted field name in the error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageButton.class);
    target.mPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mPageIndicator'", HorizontalTabPageIndicator.class);
  }

  @Override
  public final void unbind() {
    TattooFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mBtnApply = null;
    target.mPageIndicator = null;
  }
}
