/*
 * Binds a Mirror2DFragment to the views of its inflated layout. The constructor looks up
 * twenty-one ImageBorderView buttons, twenty-one TextViews, an AppCompatImageView and a
 * HorizontalScrollView under the given root, and stores each one in a field of the fragment. Each
 * button also gets a DebouncingOnClickListener that forwards to the fragment's single onClickView
 * method, so that method has to tell the buttons apart by the view it receives. The binding keeps
 * its own reference to the fragment and to every clickable view, so that unbind can later clear
 * the fragment's fields and detach every listener. The constructor must finish before the fragment
 * reads any of these fields, and unbind can succeed only once.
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

/**
 * Implements ButterKnife's Unbinder, so the caller holds this object after binding and calls
 * unbind when the fragment's view goes away.
 */
public class Mirror2DFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields this binding fills. It is set in the constructor and nulled at the
     * start of unbind, and that null is how a second unbind call is detected.
     */
    private Mirror2DFragment target;
    /**
     * The binding's own copies of the twenty-one clickable views, M0 to M20. unbind needs them to
     * remove the listeners after it has already nulled the matching fragment fields.
     */
    private View clickViewM0;
    private View clickViewM1;
    private View clickViewM2;
    private View clickViewM3;
    private View clickViewM4;
    private View clickViewM5;
    private View clickViewM6;
    private View clickViewM7;
    private View clickViewM8;
    private View clickViewM9;
    private View clickViewM10;
    private View clickViewM11;
    private View clickViewM12;
    private View clickViewM13;
    private View clickViewM14;
    private View clickViewM15;
    private View clickViewM16;
    private View clickViewM17;
    private View clickViewM18;
    private View clickViewM19;
    private View clickViewM20;

    /**
     * Each lookup goes through ButterKnife's Utils. findRequiredView throws instead of returning
     * null when the id is absent under the root. castView throws when the found view is not of the
     * requested class. When either throws, the constructor does not complete and no binding object
     * reaches the caller.
     */
    public Mirror2DFragment_ViewBinding(Mirror2DFragment mirror2DFragment, View view) {
        this.target = mirror2DFragment;
        // The quoted description is used only in the exception message, naming the field and
        // handler that could not be bound. The numeric argument is the layout id searched for.
        View viewM0 = Utils.findRequiredView(view, 2131296663, "field 'mBtn2D_M0' and method 'onClickView'");
        // The cast to ImageBorderView must match the declared type of the fragment's field.
        // Changing the widget class in the layout without changing it here makes this line throw
        // at bind time.
        mirror2DFragment.mBtn2D_M0 = Utils.castView(viewM0, 2131296663, "field 'mBtn2D_M0'", ImageBorderView.class);
        // The view is kept in a binding field as well as in the fragment's field, because unbind
        // nulls the fragment's copy before it removes the listener.
        this.clickViewM0 = viewM0;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its
        // instances. After one click is delivered, a tap on any of these buttons is dropped until
        // the flag is reset by a task posted to the view.
        viewM0.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                // The clicked view is passed to onClickView unchanged, so the fragment can compare
                // it with its mBtn2D_ fields or read its id.
                mirror2DFragment.onClickView(view2);
            }
        });
        // The same four steps repeat for every button: find the view, cast it and store it in the
        // fragment, keep it for unbind, and attach a listener.
        View viewM1 = Utils.findRequiredView(view, 2131296664, "field 'mBtn2D_M1' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M1 = Utils.castView(viewM1, 2131296664, "field 'mBtn2D_M1'", ImageBorderView.class);
        this.clickViewM1 = viewM1;
        viewM1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        // The ids do not rise with the button index. M2 uses a larger id than M10 through M19, so
        // each id has to be matched to its field by the description string, not by position in the
        // sequence.
        View viewM2 = Utils.findRequiredView(view, 2131296675, "field 'mBtn2D_M2' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M2 = Utils.castView(viewM2, 2131296675, "field 'mBtn2D_M2'", ImageBorderView.class);
        this.clickViewM2 = viewM2;
        viewM2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM3 = Utils.findRequiredView(view, 2131296677, "field 'mBtn2D_M3' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M3 = Utils.castView(viewM3, 2131296677, "field 'mBtn2D_M3'", ImageBorderView.class);
        this.clickViewM3 = viewM3;
        viewM3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM4 = Utils.findRequiredView(view, 2131296678, "field 'mBtn2D_M4' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M4 = Utils.castView(viewM4, 2131296678, "field 'mBtn2D_M4'", ImageBorderView.class);
        this.clickViewM4 = viewM4;
        viewM4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM5 = Utils.findRequiredView(view, 2131296679, "field 'mBtn2D_M5' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M5 = Utils.castView(viewM5, 2131296679, "field 'mBtn2D_M5'", ImageBorderView.class);
        this.clickViewM5 = viewM5;
        viewM5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        // Every anonymous listener captures the fragment parameter, so each button keeps the
        // fragment reachable until unbind removes its listener.
        View viewM6 = Utils.findRequiredView(view, 2131296680, "field 'mBtn2D_M6' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M6 = Utils.castView(viewM6, 2131296680, "field 'mBtn2D_M6'", ImageBorderView.class);
        this.clickViewM6 = viewM6;
        viewM6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM7 = Utils.findRequiredView(view, 2131296681, "field 'mBtn2D_M7' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M7 = Utils.castView(viewM7, 2131296681, "field 'mBtn2D_M7'", ImageBorderView.class);
        this.clickViewM7 = viewM7;
        viewM7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM8 = Utils.findRequiredView(view, 2131296682, "field 'mBtn2D_M8' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M8 = Utils.castView(viewM8, 2131296682, "field 'mBtn2D_M8'", ImageBorderView.class);
        this.clickViewM8 = viewM8;
        viewM8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM9 = Utils.findRequiredView(view, 2131296683, "field 'mBtn2D_M9' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M9 = Utils.castView(viewM9, 2131296683, "field 'mBtn2D_M9'", ImageBorderView.class);
        this.clickViewM9 = viewM9;
        viewM9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        // The id for M10 lies between those of M1 and M2. M11 to M19 then follow one after another
        // up to the id just below M2's.
        View viewM10 = Utils.findRequiredView(view, 2131296665, "field 'mBtn2D_M10' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M10 = Utils.castView(viewM10, 2131296665, "field 'mBtn2D_M10'", ImageBorderView.class);
        this.clickViewM10 = viewM10;
        viewM10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM11 = Utils.findRequiredView(view, 2131296666, "field 'mBtn2D_M11' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M11 = Utils.castView(viewM11, 2131296666, "field 'mBtn2D_M11'", ImageBorderView.class);
        this.clickViewM11 = viewM11;
        viewM11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM12 = Utils.findRequiredView(view, 2131296667, "field 'mBtn2D_M12' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M12 = Utils.castView(viewM12, 2131296667, "field 'mBtn2D_M12'", ImageBorderView.class);
        this.clickViewM12 = viewM12;
        viewM12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM13 = Utils.findRequiredView(view, 2131296668, "field 'mBtn2D_M13' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M13 = Utils.castView(viewM13, 2131296668, "field 'mBtn2D_M13'", ImageBorderView.class);
        this.clickViewM13 = viewM13;
        viewM13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        // As with the other buttons, a missing or wrongly typed view here aborts the whole
        // binding. Fields bound before this line stay set on the fragment, but the caller gets no
        // Unbinder to clear them.
        View viewM14 = Utils.findRequiredView(view, 2131296669, "field 'mBtn2D_M14' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M14 = Utils.castView(viewM14, 2131296669, "field 'mBtn2D_M14'", ImageBorderView.class);
        this.clickViewM14 = viewM14;
        viewM14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM15 = Utils.findRequiredView(view, 2131296670, "field 'mBtn2D_M15' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M15 = Utils.castView(viewM15, 2131296670, "field 'mBtn2D_M15'", ImageBorderView.class);
        this.clickViewM15 = viewM15;
        viewM15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM16 = Utils.findRequiredView(view, 2131296671, "field 'mBtn2D_M16' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M16 = Utils.castView(viewM16, 2131296671, "field 'mBtn2D_M16'", ImageBorderView.class);
        this.clickViewM16 = viewM16;
        viewM16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM17 = Utils.findRequiredView(view, 2131296672, "field 'mBtn2D_M17' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M17 = Utils.castView(viewM17, 2131296672, "field 'mBtn2D_M17'", ImageBorderView.class);
        this.clickViewM17 = viewM17;
        viewM17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        // Each button has its own listener object, although every listener calls the same handler.
        // Adding a button therefore means adding a view field, a block here and two lines in
        // unbind.
        View viewM18 = Utils.findRequiredView(view, 2131296673, "field 'mBtn2D_M18' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M18 = Utils.castView(viewM18, 2131296673, "field 'mBtn2D_M18'", ImageBorderView.class);
        this.clickViewM18 = viewM18;
        viewM18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        View viewM19 = Utils.findRequiredView(view, 2131296674, "field 'mBtn2D_M19' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M19 = Utils.castView(viewM19, 2131296674, "field 'mBtn2D_M19'", ImageBorderView.class);
        this.clickViewM19 = viewM19;
        viewM19.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        // M20's id lies between M2's and M3's, which is the one gap in the otherwise consecutive
        // M2 to M9 range.
        View viewM20 = Utils.findRequiredView(view, 2131296676, "field 'mBtn2D_M20' and method 'onClickView'");
        mirror2DFragment.mBtn2D_M20 = Utils.castView(viewM20, 2131296676, "field 'mBtn2D_M20'", ImageBorderView.class);
        this.clickViewM20 = viewM20;
        viewM20.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view2) {
                mirror2DFragment.onClickView(view2);
            }
        });
        // The TextViews are only stored, with no listener, so the binding keeps no copy of them.
        // findRequiredViewAsType does the lookup and the typed cast in one call, with the same
        // throwing behaviour as above.
        mirror2DFragment.mTv2D_M0 = Utils.findRequiredViewAsType(view, 2131297040, "field 'mTv2D_M0'", TextView.class);
        mirror2DFragment.mTv2D_M1 = Utils.findRequiredViewAsType(view, 2131297041, "field 'mTv2D_M1'", TextView.class);
        // The TextView ids follow the same out-of-order pattern as the buttons. M10 to M19 come
        // right after M1, and M2 and M20 sit after them.
        mirror2DFragment.mTv2D_M2 = Utils.findRequiredViewAsType(view, 2131297052, "field 'mTv2D_M2'", TextView.class);
        mirror2DFragment.mTv2D_M3 = Utils.findRequiredViewAsType(view, 2131297054, "field 'mTv2D_M3'", TextView.class);
        mirror2DFragment.mTv2D_M4 = Utils.findRequiredViewAsType(view, 2131297055, "field 'mTv2D_M4'", TextView.class);
        mirror2DFragment.mTv2D_M5 = Utils.findRequiredViewAsType(view, 2131297056, "field 'mTv2D_M5'", TextView.class);
        mirror2DFragment.mTv2D_M6 = Utils.findRequiredViewAsType(view, 2131297057, "field 'mTv2D_M6'", TextView.class);
        mirror2DFragment.mTv2D_M7 = Utils.findRequiredViewAsType(view, 2131297058, "field 'mTv2D_M7'", TextView.class);
        mirror2DFragment.mTv2D_M8 = Utils.findRequiredViewAsType(view, 2131297059, "field 'mTv2D_M8'", TextView.class);
        mirror2DFragment.mTv2D_M9 = Utils.findRequiredViewAsType(view, 2131297060, "field 'mTv2D_M9'", TextView.class);
        // Each TextView index matches the button with the same index. The fragment can pair
        // mBtn2D_Mn with mTv2D_Mn, but nothing in this binding enforces that pairing.
        mirror2DFragment.mTv2D_M10 = Utils.findRequiredViewAsType(view, 2131297042, "field 'mTv2D_M10'", TextView.class);
        mirror2DFragment.mTv2D_M11 = Utils.findRequiredViewAsType(view, 2131297043, "field 'mTv2D_M11'", TextView.class);
        mirror2DFragment.mTv2D_M12 = Utils.findRequiredViewAsType(view, 2131297044, "field 'mTv2D_M12'", TextView.class);
        mirror2DFragment.mTv2D_M13 = Utils.findRequiredViewAsType(view, 2131297045, "field 'mTv2D_M13'", TextView.class);
        mirror2DFragment.mTv2D_M14 = Utils.findRequiredViewAsType(view, 2131297046, "field 'mTv2D_M14'", TextView.class);
        mirror2DFragment.mTv2D_M15 = Utils.findRequiredViewAsType(view, 2131297047, "field 'mTv2D_M15'", TextView.class);
        mirror2DFragment.mTv2D_M16 = Utils.findRequiredViewAsType(view, 2131297048, "field 'mTv2D_M16'", TextView.class);
        mirror2DFragment.mTv2D_M17 = Utils.findRequiredViewAsType(view, 2131297049, "field 'mTv2D_M17'", TextView.class);
        mirror2DFragment.mTv2D_M18 = Utils.findRequiredViewAsType(view, 2131297050, "field 'mTv2D_M18'", TextView.class);
        mirror2DFragment.mTv2D_M19 = Utils.findRequiredViewAsType(view, 2131297051, "field 'mTv2D_M19'", TextView.class);
        mirror2DFragment.mTv2D_M20 = Utils.findRequiredViewAsType(view, 2131297053, "field 'mTv2D_M20'", TextView.class);
        // Stored as an AppCompatImageView, so the fragment's mNewIcon field must be declared with
        // that type or one of its supertypes.
        mirror2DFragment.mNewIcon = Utils.findRequiredViewAsType(view, 2131296778, "field 'mNewIcon'", AppCompatImageView.class);
        // The scrolling container is bound last and also gets no listener. Any scroll handling is
        // left to the fragment.
        mirror2DFragment.mScrollList = Utils.findRequiredViewAsType(view, 2131296637, "field 'mScrollList'", HorizontalScrollView.class);
    }

    /**
     * Must be called at most once per binding. It drops every view reference the binding put into
     * the fragment and every listener it attached, so the views can be released while the fragment
     * object lives on.
     */
    @Override
    public final void unbind() {
        // The target is copied into a local first so that the field can be nulled before any other
        // work is done.
        Mirror2DFragment mirror2DFragment = this.target;
        // A null target means unbind has already run, and a second call fails loudly here. A
        // silent return would instead hide an unbalanced bind/unbind sequence.
        if (mirror2DFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before the fields means that any later call, even one made during
        // the rest of this method, hits the check above.
        this.target = null;
        // After these assignments the fragment must not use any mBtn2D_, mTv2D_, mNewIcon or
        // mScrollList field until a new binding is made.
        mirror2DFragment.mBtn2D_M0 = null;
        mirror2DFragment.mBtn2D_M1 = null;
        mirror2DFragment.mBtn2D_M2 = null;
        mirror2DFragment.mBtn2D_M3 = null;
        mirror2DFragment.mBtn2D_M4 = null;
        mirror2DFragment.mBtn2D_M5 = null;
        mirror2DFragment.mBtn2D_M6 = null;
        mirror2DFragment.mBtn2D_M7 = null;
        mirror2DFragment.mBtn2D_M8 = null;
        mirror2DFragment.mBtn2D_M9 = null;
        mirror2DFragment.mBtn2D_M10 = null;
        mirror2DFragment.mBtn2D_M11 = null;
        mirror2DFragment.mBtn2D_M12 = null;
        mirror2DFragment.mBtn2D_M13 = null;
        mirror2DFragment.mBtn2D_M14 = null;
        mirror2DFragment.mBtn2D_M15 = null;
        mirror2DFragment.mBtn2D_M16 = null;
        mirror2DFragment.mBtn2D_M17 = null;
        mirror2DFragment.mBtn2D_M18 = null;
        mirror2DFragment.mBtn2D_M19 = null;
        mirror2DFragment.mBtn2D_M20 = null;
        // The TextViews need only their fragment fields cleared, because no listener was attached
        // to them.
        mirror2DFragment.mTv2D_M0 = null;
        mirror2DFragment.mTv2D_M1 = null;
        mirror2DFragment.mTv2D_M2 = null;
        mirror2DFragment.mTv2D_M3 = null;
        mirror2DFragment.mTv2D_M4 = null;
        mirror2DFragment.mTv2D_M5 = null;
        mirror2DFragment.mTv2D_M6 = null;
        mirror2DFragment.mTv2D_M7 = null;
        mirror2DFragment.mTv2D_M8 = null;
        mirror2DFragment.mTv2D_M9 = null;
        mirror2DFragment.mTv2D_M10 = null;
        mirror2DFragment.mTv2D_M11 = null;
        mirror2DFragment.mTv2D_M12 = null;
        mirror2DFragment.mTv2D_M13 = null;
        mirror2DFragment.mTv2D_M14 = null;
        mirror2DFragment.mTv2D_M15 = null;
        mirror2DFragment.mTv2D_M16 = null;
        mirror2DFragment.mTv2D_M17 = null;
        mirror2DFragment.mTv2D_M18 = null;
        mirror2DFragment.mTv2D_M19 = null;
        mirror2DFragment.mTv2D_M20 = null;
        // These two single views are cleared together with the rest, with no special handling.
        mirror2DFragment.mNewIcon = null;
        mirror2DFragment.mScrollList = null;
        // Setting the listener to null breaks the link from the view to the listener that captured
        // the fragment. This field is never null here, because a constructor that failed left the
        // caller no binding to unbind.
        this.clickViewM0.setOnClickListener(null);
        this.clickViewM0 = null;
        // The remaining buttons are detached in index order. The order does not matter, because
        // each view has only the one listener this binding set.
        this.clickViewM1.setOnClickListener(null);
        this.clickViewM1 = null;
        this.clickViewM2.setOnClickListener(null);
        this.clickViewM2 = null;
        this.clickViewM3.setOnClickListener(null);
        this.clickViewM3 = null;
        this.clickViewM4.setOnClickListener(null);
        this.clickViewM4 = null;
        this.clickViewM5.setOnClickListener(null);
        this.clickViewM5 = null;
        this.clickViewM6.setOnClickListener(null);
        this.clickViewM6 = null;
        this.clickViewM7.setOnClickListener(null);
        this.clickViewM7 = null;
        this.clickViewM8.setOnClickListener(null);
        this.clickViewM8 = null;
        this.clickViewM9.setOnClickListener(null);
        this.clickViewM9 = null;
        // Buttons M10 to M20 are handled the same way. Their binding fields are nulled right after
        // detaching, so a second unbind fails at the target check above, never with a null pointer
        // here.
        this.clickViewM10.setOnClickListener(null);
        this.clickViewM10 = null;
        this.clickViewM11.setOnClickListener(null);
        this.clickViewM11 = null;
        this.clickViewM12.setOnClickListener(null);
        this.clickViewM12 = null;
        this.clickViewM13.setOnClickListener(null);
        this.clickViewM13 = null;
        this.clickViewM14.setOnClickListener(null);
        this.clickViewM14 = null;
        this.clickViewM15.setOnClickListener(null);
        this.clickViewM15 = null;
        this.clickViewM16.setOnClickListener(null);
        this.clickViewM16 = null;
        this.clickViewM17.setOnClickListener(null);
        this.clickViewM17 = null;
        this.clickViewM18.setOnClickListener(null);
        this.clickViewM18 = null;
        this.clickViewM19.setOnClickListener(null);
        this.clickViewM19 = null;
        // M20 is detached last. After this line the binding holds no references and can be
        // discarded.
        this.clickViewM20.setOnClickListener(null);
        this.clickViewM20 = null;
    }
}
