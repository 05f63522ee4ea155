/*
 * Fills the gallery fragment's five view fields from the root view and connects its cancel, apply
 * and folder buttons to their click handlers; unbind detaches the listeners and clears the fields
 * again. The fields are only valid between the constructor and unbind.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.gallery.ui.GalleryMultiSelectGroupView;

public class ImageGalleryFragment_ViewBinding implements Unbinder {
  private ImageGalleryFragment target;

  private View view2131296388;

  private View view2131296380;

  private View view2131296390;

  public ImageGalleryFragment_ViewBinding(final ImageGalleryFragment target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field and method in
    // the message.
    view = Utils.findRequiredView(source, 2131296388, "field 'mBtnCancel' and method 'onClickBtnCancel'");
    // The found view is also cast and stored in the fragment field, so the button is reachable
    // both from code and from clicks.
    target.mBtnCancel = Utils.castView(view, 2131296388, "field 'mBtnCancel'", AppCompatImageView.class);
    view2131296388 = view;
    // The debouncing listener drops repeat taps until the earlier click has been handled, so
    // removeFragment is not called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBtnCancel(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296380, "field 'mBtnApply' and method 'onClickBtnApply'");
    target.mBtnApply = Utils.castView(view, 2131296380, "field 'mBtnApply'", AppCompatImageView.class);
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBtnApply(p0);
      }
    });
    // These three views have no click handler, so they are only looked up and cast to their types.
    target.mBtnSelectedFolder = Utils.findRequiredViewAsType(source, 2131296804, "field 'mBtnSelectedFolder'", TextView.class);
    target.mSignMoreLessView = Utils.findRequiredViewAsType(source, 2131296917, "field 'mSignMoreLessView'", AppCompatImageView.class);
    target.mGalleryGroupView = Utils.findRequiredViewAsType(source, 2131296614, "field 'mGalleryGroupView'", GalleryMultiSelectGroupView.class);
    view = Utils.findRequiredView(source, 2131296390, "method 'onClickBtnFolder'");
    view2131296390 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickBtnFolder(p0);
      }
    });
  }

  @Override
  public final void unbind() {
    ImageGalleryFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mBtnCancel = null;
    target.mBtnApply = null;
    target.mBtnSelectedFolder = null;
    target.mSignMoreLessView = null;
    target.mGalleryGroupView = null;

    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
  }
}
