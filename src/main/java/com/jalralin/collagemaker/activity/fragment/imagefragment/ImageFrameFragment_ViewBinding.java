/*
 * Connects the fragment's apply and cancel buttons, found by id in the given root view, to its
 * onBtnClick handler, and undoes this in unbind. The constructor must run once per view, and
 * unbind at most once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageFrameFragment_ViewBinding implements Unbinder {
  private ImageFrameFragment target;

  private View view2131296380;

  private View view2131296388;

  public ImageFrameFragment_ViewBinding(final ImageFrameFragment target, View source) {
    this.target = target;
    View view;
    view = Utils.findRequiredView(source, 2131296380, "method 'onBtnClick'");
    view2131296380 = view;
    // The debouncing listener drops repeat taps that arrive before the previous click has been
    // handled, so apply or cancel is not sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296388, "method 'onBtnClick'");
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onBtnClick(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    ImageFrameFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296388.setOnClickListener(null);
    view2131296388 = null;
  }
}
