/*
 * Binds a fragment's views and click handlers by resource id, and later releases them. The
 * constructor looks up twenty-three ImageBorderView buttons and stores each one on the fragment.
 * It also keeps its own reference to each button and attaches a click listener that calls the
 * fragment's onClickView. It then stores twenty-three TextViews, one AppCompatImageView and one
 * HorizontalScrollView on the fragment, with no listeners. unbind may run only once, after
 * construction: it clears every field it set on the fragment and detaches the button listeners.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.widget.ImageBorderView;

public class Mirror3DFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null here as the sign that the bindings
   * were already cleared, which is why this is the first thing it clears.
   */
  private Mirror3DFragment target;

  /**
   * Each mMirrorButtonN holds the same View that is stored in the fragment's mBtn3D_MN field.
   * unbind reaches the buttons through these fields because it has already nulled the fragment's
   * fields by the time it detaches the listeners.
   */
  private View mMirrorButton1;

  private View mMirrorButton2;

  private View mMirrorButton3;

  private View mMirrorButton4;

  private View mMirrorButton5;

  private View mMirrorButton6;

  private View mMirrorButton7;

  private View mMirrorButton8;

  private View mMirrorButton9;

  private View mMirrorButton10;

  private View mMirrorButton11;

  private View mMirrorButton12;

  private View mMirrorButton13;

  private View mMirrorButton14;

  private View mMirrorButton15;

  private View mMirrorButton16;

  private View mMirrorButton17;

  private View mMirrorButton18;

  private View mMirrorButton19;

  private View mMirrorButton20;

  private View mMirrorButton21;

  private View mMirrorButton22;

  private View mMirrorButton23;

  /**
   * source is the view tree that is searched. Every lookup below is required, so if any id is
   * missing, or its view has the wrong type, the library throws and the constructor never
   * finishes. No half-built binding is then left to unbind.
   */
  public Mirror3DFragment_ViewBinding(final Mirror3DFragment target, View source) {
    this.target = target;

    // Reused for each button: it holds the found view while that view is cast, remembered and
    // given a listener.
    View view;
    // The description names both the field and the method, so the library's exception message says
    // what needed this view when it is absent.
    view = Utils.findRequiredView(source, 2131296684, "field 'mBtn3D_M1' and method 'onClickView'");
    // castView checks that the found view is an ImageBorderView before the assignment, and the id
    // is passed again so a type-mismatch error can name it.
    target.mBtn3D_M1 = Utils.castView(view, 2131296684, "field 'mBtn3D_M1'", ImageBorderView.class);
    // Saved so that unbind can remove this button's listener later.
    mMirrorButton1 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still waiting for the main thread to re-enable clicks. A double tap, or taps on two buttons
    // at once, therefore reach onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // All twenty-three buttons share this one handler, so onClickView must tell them apart by
        // the View it receives. The listener captures the final constructor parameter, not
        // this.target, so clearing the field does not stop it; only removing the listener in
        // unbind does.
        target.onClickView(v);
      }
    });
    // Each button goes through the same four steps: find, cast and store on the fragment, remember
    // here, attach the forwarding listener. Adding a button means repeating all four steps and
    // adding the matching null assignment and listener removal in unbind.
    view = Utils.findRequiredView(source, 2131296695, "field 'mBtn3D_M2' and method 'onClickView'");
    target.mBtn3D_M2 = Utils.castView(view, 2131296695, "field 'mBtn3D_M2'", ImageBorderView.class);
    mMirrorButton2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296700, "field 'mBtn3D_M3' and method 'onClickView'");
    target.mBtn3D_M3 = Utils.castView(view, 2131296700, "field 'mBtn3D_M3'", ImageBorderView.class);
    mMirrorButton3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296701, "field 'mBtn3D_M4' and method 'onClickView'");
    target.mBtn3D_M4 = Utils.castView(view, 2131296701, "field 'mBtn3D_M4'", ImageBorderView.class);
    mMirrorButton4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296702, "field 'mBtn3D_M5' and method 'onClickView'");
    target.mBtn3D_M5 = Utils.castView(view, 2131296702, "field 'mBtn3D_M5'", ImageBorderView.class);
    mMirrorButton5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296703, "field 'mBtn3D_M6' and method 'onClickView'");
    target.mBtn3D_M6 = Utils.castView(view, 2131296703, "field 'mBtn3D_M6'", ImageBorderView.class);
    mMirrorButton6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296704, "field 'mBtn3D_M7' and method 'onClickView'");
    target.mBtn3D_M7 = Utils.castView(view, 2131296704, "field 'mBtn3D_M7'", ImageBorderView.class);
    mMirrorButton7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296705, "field 'mBtn3D_M8' and method 'onClickView'");
    target.mBtn3D_M8 = Utils.castView(view, 2131296705, "field 'mBtn3D_M8'", ImageBorderView.class);
    mMirrorButton8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296706, "field 'mBtn3D_M9' and method 'onClickView'");
    target.mBtn3D_M9 = Utils.castView(view, 2131296706, "field 'mBtn3D_M9'", ImageBorderView.class);
    mMirrorButton9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    // The numeric ids do not follow the order of the field suffixes; for example, the M9 id is
    // larger than the M10 id. Each id-to-field pairing therefore has to be checked on its own when
    // editing.
    view = Utils.findRequiredView(source, 2131296685, "field 'mBtn3D_M10' and method 'onClickView'");
    target.mBtn3D_M10 = Utils.castView(view, 2131296685, "field 'mBtn3D_M10'", ImageBorderView.class);
    mMirrorButton10 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296686, "field 'mBtn3D_M11' and method 'onClickView'");
    target.mBtn3D_M11 = Utils.castView(view, 2131296686, "field 'mBtn3D_M11'", ImageBorderView.class);
    mMirrorButton11 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296687, "field 'mBtn3D_M12' and method 'onClickView'");
    target.mBtn3D_M12 = Utils.castView(view, 2131296687, "field 'mBtn3D_M12'", ImageBorderView.class);
    mMirrorButton12 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296688, "field 'mBtn3D_M13' and method 'onClickView'");
    target.mBtn3D_M13 = Utils.castView(view, 2131296688, "field 'mBtn3D_M13'", ImageBorderView.class);
    mMirrorButton13 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296689, "field 'mBtn3D_M14' and method 'onClickView'");
    target.mBtn3D_M14 = Utils.castView(view, 2131296689, "field 'mBtn3D_M14'", ImageBorderView.class);
    mMirrorButton14 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296690, "field 'mBtn3D_M15' and method 'onClickView'");
    target.mBtn3D_M15 = Utils.castView(view, 2131296690, "field 'mBtn3D_M15'", ImageBorderView.class);
    mMirrorButton15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296691, "field 'mBtn3D_M16' and method 'onClickView'");
    target.mBtn3D_M16 = Utils.castView(view, 2131296691, "field 'mBtn3D_M16'", ImageBorderView.class);
    mMirrorButton16 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296692, "field 'mBtn3D_M17' and method 'onClickView'");
    target.mBtn3D_M17 = Utils.castView(view, 2131296692, "field 'mBtn3D_M17'", ImageBorderView.class);
    mMirrorButton17 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296693, "field 'mBtn3D_M18' and method 'onClickView'");
    target.mBtn3D_M18 = Utils.castView(view, 2131296693, "field 'mBtn3D_M18'", ImageBorderView.class);
    mMirrorButton18 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296694, "field 'mBtn3D_M19' and method 'onClickView'");
    target.mBtn3D_M19 = Utils.castView(view, 2131296694, "field 'mBtn3D_M19'", ImageBorderView.class);
    mMirrorButton19 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296696, "field 'mBtn3D_M20' and method 'onClickView'");
    target.mBtn3D_M20 = Utils.castView(view, 2131296696, "field 'mBtn3D_M20'", ImageBorderView.class);
    mMirrorButton20 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296697, "field 'mBtn3D_M21' and method 'onClickView'");
    target.mBtn3D_M21 = Utils.castView(view, 2131296697, "field 'mBtn3D_M21'", ImageBorderView.class);
    mMirrorButton21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, 2131296698, "field 'mBtn3D_M22' and method 'onClickView'");
    target.mBtn3D_M22 = Utils.castView(view, 2131296698, "field 'mBtn3D_M22'", ImageBorderView.class);
    mMirrorButton22 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    // Last button; after it, the constructor only assigns fields and attaches nothing that unbind
    // would have to undo.
    view = Utils.findRequiredView(source, 2131296699, "field 'mBtn3D_M23' and method 'onClickView'");
    target.mBtn3D_M23 = Utils.castView(view, 2131296699, "field 'mBtn3D_M23'", ImageBorderView.class);
    mMirrorButton23 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClickView(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the type check. The labels get no listener
    // and are not remembered here, because unbind only needs to null the fragment's field for
    // them.
    target.mTv3D_M1 = Utils.findRequiredViewAsType(source, 2131297061, "field 'mTv3D_M1'", TextView.class);
    target.mTv3D_M2 = Utils.findRequiredViewAsType(source, 2131297072, "field 'mTv3D_M2'", TextView.class);
    target.mTv3D_M3 = Utils.findRequiredViewAsType(source, 2131297077, "field 'mTv3D_M3'", TextView.class);
    target.mTv3D_M4 = Utils.findRequiredViewAsType(source, 2131297078, "field 'mTv3D_M4'", TextView.class);
    target.mTv3D_M5 = Utils.findRequiredViewAsType(source, 2131297079, "field 'mTv3D_M5'", TextView.class);
    target.mTv3D_M6 = Utils.findRequiredViewAsType(source, 2131297080, "field 'mTv3D_M6'", TextView.class);
    target.mTv3D_M7 = Utils.findRequiredViewAsType(source, 2131297081, "field 'mTv3D_M7'", TextView.class);
    target.mTv3D_M8 = Utils.findRequiredViewAsType(source, 2131297082, "field 'mTv3D_M8'", TextView.class);
    target.mTv3D_M9 = Utils.findRequiredViewAsType(source, 2131297083, "field 'mTv3D_M9'", TextView.class);
    target.mTv3D_M10 = Utils.findRequiredViewAsType(source, 2131297062, "field 'mTv3D_M10'", TextView.class);
    target.mTv3D_M11 = Utils.findRequiredViewAsType(source, 2131297063, "field 'mTv3D_M11'", TextView.class);
    target.mTv3D_M12 = Utils.findRequiredViewAsType(source, 2131297064, "field 'mTv3D_M12'", TextView.class);
    target.mTv3D_M13 = Utils.findRequiredViewAsType(source, 2131297065, "field 'mTv3D_M13'", TextView.class);
    target.mTv3D_M14 = Utils.findRequiredViewAsType(source, 2131297066, "field 'mTv3D_M14'", TextView.class);
    target.mTv3D_M15 = Utils.findRequiredViewAsType(source, 2131297067, "field 'mTv3D_M15'", TextView.class);
    target.mTv3D_M16 = Utils.findRequiredViewAsType(source, 2131297068, "field 'mTv3D_M16'", TextView.class);
    target.mTv3D_M17 = Utils.findRequiredViewAsType(source, 2131297069, "field 'mTv3D_M17'", TextView.class);
    target.mTv3D_M18 = Utils.findRequiredViewAsType(source, 2131297070, "field 'mTv3D_M18'", TextView.class);
    target.mTv3D_M19 = Utils.findRequiredViewAsType(source, 2131297071, "field 'mTv3D_M19'", TextView.class);
    target.mTv3D_M20 = Utils.findRequiredViewAsType(source, 2131297073, "field 'mTv3D_M20'", TextView.class);
    target.mTv3D_M21 = Utils.findRequiredViewAsType(source, 2131297074, "field 'mTv3D_M21'", TextView.class);
    target.mTv3D_M22 = Utils.findRequiredViewAsType(source, 2131297075, "field 'mTv3D_M22'", TextView.class);
    target.mTv3D_M23 = Utils.findRequiredViewAsType(source, 2131297076, "field 'mTv3D_M23'", TextView.class);
    // The view in the layout must be an AppCompatImageView or a subclass of it, or the type check
    // throws.
    target.mNewIcon = Utils.findRequiredViewAsType(source, 2131296778, "field 'mNewIcon'", AppCompatImageView.class);
    // Last assignment: the fragment can rely on every bound field only after this constructor
    // returns.
    target.mScrollList = Utils.findRequiredViewAsType(source, 2131296637, "field 'mScrollList'", HorizontalScrollView.class);
  }

  /**
   * A second call throws IllegalStateException because target is already null, so callers must
   * call this exactly once.
   */
  @Override
  public final void unbind() {
    // Copied to a local variable so the field can be cleared before any fragment field is touched.
    Mirror3DFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so that any later call is rejected even if something after this point were to
    // throw.
    this.target = null;

    // Nulling the fragment's fields drops its references to the view tree. Fragment code that
    // reads these fields after unbind sees null.
    target.mBtn3D_M1 = null;
    target.mBtn3D_M2 = null;
    target.mBtn3D_M3 = null;
    target.mBtn3D_M4 = null;
    target.mBtn3D_M5 = null;
    target.mBtn3D_M6 = null;
    target.mBtn3D_M7 = null;
    target.mBtn3D_M8 = null;
    target.mBtn3D_M9 = null;
    target.mBtn3D_M10 = null;
    target.mBtn3D_M11 = null;
    target.mBtn3D_M12 = null;
    target.mBtn3D_M13 = null;
    target.mBtn3D_M14 = null;
    target.mBtn3D_M15 = null;
    target.mBtn3D_M16 = null;
    target.mBtn3D_M17 = null;
    target.mBtn3D_M18 = null;
    target.mBtn3D_M19 = null;
    target.mBtn3D_M20 = null;
    target.mBtn3D_M21 = null;
    target.mBtn3D_M22 = null;
    target.mBtn3D_M23 = null;
    target.mTv3D_M1 = null;
    target.mTv3D_M2 = null;
    target.mTv3D_M3 = null;
    target.mTv3D_M4 = null;
    target.mTv3D_M5 = null;
    target.mTv3D_M6 = null;
    target.mTv3D_M7 = null;
    target.mTv3D_M8 = null;
    target.mTv3D_M9 = null;
    target.mTv3D_M10 = null;
    target.mTv3D_M11 = null;
    target.mTv3D_M12 = null;
    target.mTv3D_M13 = null;
    target.mTv3D_M14 = null;
    target.mTv3D_M15 = null;
    target.mTv3D_M16 = null;
    target.mTv3D_M17 = null;
    target.mTv3D_M18 = null;
    target.mTv3D_M19 = null;
    target.mTv3D_M20 = null;
    target.mTv3D_M21 = null;
    target.mTv3D_M22 = null;
    target.mTv3D_M23 = null;
    target.mNewIcon = null;
    target.mScrollList = null;

    // Removing the listener stops clicks from reaching the fragment through the captured target.
    // The field is never null here, because a successful constructor has set all twenty-three.
    mMirrorButton1.setOnClickListener(null);
    mMirrorButton1 = null;
    mMirrorButton2.setOnClickListener(null);
    mMirrorButton2 = null;
    mMirrorButton3.setOnClickListener(null);
    mMirrorButton3 = null;
    mMirrorButton4.setOnClickListener(null);
    mMirrorButton4 = null;
    mMirrorButton5.setOnClickListener(null);
    mMirrorButton5 = null;
    mMirrorButton6.setOnClickListener(null);
    mMirrorButton6 = null;
    mMirrorButton7.setOnClickListener(null);
    mMirrorButton7 = null;
    mMirrorButton8.setOnClickListener(null);
    mMirrorButton8 = null;
    mMirrorButton9.setOnClickListener(null);
    mMirrorButton9 = null;
    mMirrorButton10.setOnClickListener(null);
    mMirrorButton10 = null;
    mMirrorButton11.setOnClickListener(null);
    mMirrorButton11 = null;
    mMirrorButton12.setOnClickListener(null);
    mMirrorButton12 = null;
    mMirrorButton13.setOnClickListener(null);
    mMirrorButton13 = null;
    mMirrorButton14.setOnClickListener(null);
    mMirrorButton14 = null;
    mMirrorButton15.setOnClickListener(null);
    mMirrorButton15 = null;
    mMirrorButton16.setOnClickListener(null);
    mMirrorButton16 = null;
    mMirrorButton17.setOnClickListener(null);
    mMirrorButton17 = null;
    mMirrorButton18.setOnClickListener(null);
    mMirrorButton18 = null;
    mMirrorButton19.setOnClickListener(null);
    mMirrorButton19 = null;
    mMirrorButton20.setOnClickListener(null);
    mMirrorButton20 = null;
    mMirrorButton21.setOnClickListener(null);
    mMirrorButton21 = null;
    mMirrorButton22.setOnClickListener(null);
    mMirrorButton22 = null;
    // After the last button, this object holds no views and no fragment, and any further unbind
    // throws.
    mMirrorButton23.setOnClickListener(null);
    mMirrorButton23 = null;
  }
}
