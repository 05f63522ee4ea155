/*
 * Finds the fragment's views by id, stores them in its package-private fields, and wires four
 * clickable views to its onClick through DebouncingOnClickListener wrappers. Because the lookups
 * are required, a missing id or a wrong view type throws at once, and the message quotes the field
 * description. unbind undoes this: it nulls the fragment's fields and clears the listeners on the
 * four kept views. A second call to unbind throws.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.widget.ScrollRecyclerView;

public class SubscribeProFragment_ViewBinding implements Unbinder {

  /**
   * Nulled by unbind, and that null is what marks the bindings as already cleared.
   */
  private SubscribeProFragment target;

  /**
   * These four click views are kept only so that unbind can remove their listeners.
   * detailsBackView has no matching field in the fragment.
   */
  private View btnBackView;

  private View btnBuyView;

  private View tvDetailsView;

  private View detailsBackView;

  public SubscribeProFragment_ViewBinding(
      final SubscribeProFragment mTarget, View source) {
    target = mTarget;

    View view;
    // These ids must match the ones in the fragment's @OnClick switch, because doClick forwards
    // the clicked view and onClick branches on its getId.
    view = Utils.findRequiredView(source, 2131296382, "field 'mBtnBack' and method 'onClick'");
    mTarget.mBtnBack = Utils.castView(view, 2131296382, "field 'mBtnBack'", AppCompatImageView.class);
    btnBackView = view;
    // The debouncing wrapper drops a click that arrives before the previous click's reset has run.
    // A quick double tap therefore reaches onClick once.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            mTarget.onClick(v);
          }
        });
    mTarget.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296843, "field 'mRecyclerView'",
        ScrollRecyclerView.class);
    view = Utils.findRequiredView(source, 2131297091, "field 'mBtnBuy' and method 'onClick'");
    mTarget.mBtnBuy = Utils.castView(view, 2131297091, "field 'mBtnBuy'", TextView.class);
    btnBuyView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            mTarget.onClick(v);
          }
        });
    mTarget.mTvTip = Utils.findRequiredViewAsType(source, 2131297135, "field 'mTvTip'", TextView.class);
    mTarget.mIvLabel1 = Utils.findRequiredViewAsType(source, 2131296716, "field 'mIvLabel1'",
        AppCompatImageView.class);
    mTarget.mIvLabel2 = Utils.findRequiredViewAsType(source, 2131296717, "field 'mIvLabel2'",
        AppCompatImageView.class);
    view = Utils.findRequiredView(source, 2131297102, "field 'mTvDetails' and method 'onClick'");
    mTarget.mTvDetails = Utils.castView(view, 2131297102, "field 'mTvDetails'", TextView.class);
    tvDetailsView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            mTarget.onClick(v);
          }
        });
    mTarget.mProDetails = Utils.findRequiredView(source, 2131296734, "field 'mProDetails'");
    // This view is only a click target and is never stored on the fragment.
    view = Utils.findRequiredView(source, 2131296502, "method 'onClick'");
    detailsBackView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            mTarget.onClick(v);
          }
        });
  }

  @Override
  public void unbind() {
    SubscribeProFragment mTarget = target;
    if (mTarget == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before anything else, so any further unbind call hits the exception above.
    target = null;

    mTarget.mBtnBack = null;
    mTarget.mRecyclerView = null;
    mTarget.mBtnBuy = null;
    mTarget.mTvTip = null;
    mTarget.mIvLabel1 = null;
    mTarget.mIvLabel2 = null;
    mTarget.mTvDetails = null;
    mTarget.mProDetails = null;

    // Each anonymous listener captures mTarget. Removing the listeners stops these views from
    // keeping the fragment reachable after unbind.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnBuyView.setOnClickListener(null);
    btnBuyView = null;
    tvDetailsView.setOnClickListener(null);
    tvDetailsView = null;
    detailsBackView.setOnClickListener(null);
    detailsBackView = null;
  }
}
