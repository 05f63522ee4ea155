/*
 * Wires ImageTextFragment's bound fields to views in the inflated layout and sends clicks from its
 * six tab and apply buttons to target.onClick. It uses ButterKnife's DebouncingOnClickListener,
 * which ignores a click arriving in the same frame as the previous one. unbind undoes both,
 * nulling each field and detaching each click listener, and refuses a second call.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelFrameLayout;

import com.jalralin.collagemaker.R;

public class ImageTextFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private ImageTextFragment target;
  /**
   * These six fields keep the clickable views so unbind can detach their listeners; views bound
   * without a click handler need none.
   */
  private View view2131296380;
  private View view2131296412;
  private View view2131296405;
  private View view2131296404;
  private View view2131296437;
  private View view2131296383;

  public ImageTextFragment_ViewBinding(final ImageTextFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, using the description text in the message;
    // castView then checks the type.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onClick'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageView.class);
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keyboard, "field 'mBtnKeyboard' and method 'onClick'");
    target.mBtnKeyboard = Utils.castView(view, R.id.btn_keyboard, "field 'mBtnKeyboard'", AppCompatImageView.class);
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font_color, "field 'mBtnFontColor' and method 'onClick'");
    target.mBtnFontColor = Utils.castView(view, R.id.btn_font_color, "field 'mBtnFontColor'", AppCompatImageView.class);
    view2131296405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_font, "field 'mBtnFont' and method 'onClick'");
    target.mBtnFont = Utils.castView(view, R.id.btn_font, "field 'mBtnFont'", AppCompatImageView.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_snap, "field 'mBtnSnap' and method 'onClick'");
    target.mBtnSnap = Utils.castView(view, R.id.btn_snap, "field 'mBtnSnap'", AppCompatImageView.class);
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Layout containers and the spacer are bound as fields only, with no click handler.
    target.mTextLayout = Utils.findRequiredViewAsType(source, R.id.text_layout, "field 'mTextLayout'", ViewGroup.class);
    target.mTextTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_text_layout, "field 'mTextTabLayout'", ViewGroup.class);
    target.mBottomChildLayout = Utils.findRequiredViewAsType(source, R.id.bottom_childLayout, "field 'mBottomChildLayout'", KPSwitchFSPanelFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_background, "field 'mBtnBackground' and method 'onClick'");
    target.mBtnBackground = Utils.castView(view, R.id.btn_background, "field 'mBtnBackground'", AppCompatImageView.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSpace = Utils.findRequiredViewAsType(source, R.id.space, "field 'mSpace'", Space.class);
  }

  @Override
  public final void unbind() {
    ImageTextFragment target = this.target;
    // A second unbind fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnApply = null;
    target.mBtnKeyboard = null;
    target.mBtnFontColor = null;
    target.mBtnFont = null;
    target.mBtnSnap = null;
    target.mTextLayout = null;
    target.mTextTabLayout = null;
    target.mBottomChildLayout = null;
    target.mBtnBackground = null;
    target.mSpace = null;

    // Detaching the listeners stops the views from keeping the fragment reachable through target
    // after unbinding.
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296405.setOnClickListener(null);
    view2131296405 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
