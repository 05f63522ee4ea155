/*
 * Binds the layout, border and background buttons of ImageCollageFragment and three more views
 * from a source view into the fragment's fields, and sends clicks on the three buttons to the
 * fragment's onClickView. The constructor does every lookup at once, and unbind undoes them and
 * may run only once per binding.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageCollageFragment_ViewBinding implements Unbinder {
  private ImageCollageFragment target;

  /**
   * The button views are kept here so that unbind can detach their listeners after the fragment's
   * fields are nulled.
   */
  private View btnLayoutView;

  private View btnBorderView;

  private View btnBackgroundView;

  public ImageCollageFragment_ViewBinding(final ImageCollageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source and puts this description in the
    // message, so a layout without the button fails at bind time.
    view = Utils.findRequiredView(source, 2131296625, "field 'mBtnLayout' and method 'onClickView'");
    target.mBtnLayout = Utils.castView(view, 2131296625, "field 'mBtnLayout'", TextView.class);
    btnLayoutView = view;
    // The listener is debounced, so a click that arrives before the last one is handled is
    // dropped. All three buttons call the same onClickView, which has to tell them apart by view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296623, "field 'mBtnBorder' and method 'onClickView'");
    target.mBtnBorder = Utils.castView(view, 2131296623, "field 'mBtnBorder'", TextView.class);
    btnBorderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296622, "field 'mBtnBackground' and method 'onClickView'");
    target.mBtnBackground = Utils.castView(view, 2131296622, "field 'mBtnBackground'", TextView.class);
    btnBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // These three are bound as plain Views, with no cast and no listener.
    target.mSelectedLayout = Utils.findRequiredView(source, 2131296892, "field 'mSelectedLayout'");
    target.mSelectedBorder = Utils.findRequiredView(source, 2131296891, "field 'mSelectedBorder'");
    target.mSelectedBackground = Utils.findRequiredView(source, 2131296889, "field 'mSelectedBackground'");
  }

  @Override
  public final void unbind() {
    ImageCollageFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnLayout = null;
    target.mBtnBorder = null;
    target.mBtnBackground = null;
    target.mSelectedLayout = null;
    target.mSelectedBorder = null;
    target.mSelectedBackground = null;

    btnLayoutView.setOnClickListener(null);
    btnLayoutView = null;
    btnBorderView.setOnClickListener(null);
    btnBorderView = null;
    btnBackgroundView.setOnClickListener(null);
    btnBackgroundView = null;
  }
}
