/*
 * Binds the views of a MainActivity layout to the activity's fields and sends clicks from eight of
 * them to the activity's single onViewClicked handler, which must tell them apart by the view it
 * receives. The constructor looks up each view by resource id inside the given source view,
 * assigns ten of them to target fields and keeps the eight clickable views in this object's own
 * fields. unbind reverses both steps and may succeed only once per instance.
 */
package com.jalralin.collagemaker.activity;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind; it doubles as the flag that detects a
     * repeated unbind.
     */
    private MainActivity target;

    /**
     * Each of these view fields holds a clicked view only so that unbind can detach its listener;
     * mHomeGift and mBtnPro are also stored on the activity, but the rest have no activity field.
     */
    private View homeGiftView;

    private View btnProView;

    private View pinboardEntryView;

    private View navCameraView;

    private View navMoreView;

    private View navCollageView;

    private View navMirrorView;

    private View navEditView;

    /**
     * Every lookup is required, so a layout lacking any of these ids makes construction throw; the
     * quoted string names the field or method in that error message.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, 2131296755, "field 'mRecyclerView'", RecyclerView.class);
        // The view is fetched once and reused for the typed field, the listener and the unbind
        // handle, so all three refer to the same object.
        view = Utils.findRequiredView(source, 2131296632, "field 'mHomeGift' and method 'onViewClicked'");
        target.mHomeGift = Utils.castView(view, 2131296632, "field 'mHomeGift'", ImageView.class);
        homeGiftView = view;
        // ButterKnife's debouncing listener drops a click that arrives before the previous one has
        // been handled, so a double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvCollage = Utils.findRequiredViewAsType(source, 2131297092, "field 'mTvCollage'", TextView.class);
        target.mTvPinBoard = Utils.findRequiredViewAsType(source, 2131297120, "field 'mTvPinBoard'", TextView.class);
        target.mTvEdit = Utils.findRequiredViewAsType(source, 2131297104, "field 'mTvEdit'", TextView.class);
        target.mTvMirror = Utils.findRequiredViewAsType(source, 2131297116, "field 'mTvMirror'", TextView.class);
        target.mProgressView = Utils.findRequiredViewAsType(source, 2131296814, "field 'mProgressView'", FrameLayout.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, 2131296754, "field 'mMainLayout'", FrameLayout.class);
        // The pro button is cast to AppCompatImageView rather than ImageView; a view of another
        // class at this id fails the cast with an error naming mBtnPro.
        view = Utils.findRequiredView(source, 2131296422, "field 'mBtnPro' and method 'onViewClicked'");
        target.mBtnPro = Utils.castView(view, 2131296422, "field 'mBtnPro'", AppCompatImageView.class);
        btnProView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNewMark = Utils.findRequiredViewAsType(source, 2131296778, "field 'mNewMark'", TextView.class);
        // From here on, the views are bound only for clicks and never assigned to the activity.
        view = Utils.findRequiredView(source, 2131296435, "method 'onViewClicked'");
        pinboardEntryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296630, "method 'onViewClicked'");
        navCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296636, "method 'onViewClicked'");
        navMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296631, "method 'onViewClicked'");
        navCollageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296635, "method 'onViewClicked'");
        navMirrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, 2131296634, "method 'onViewClicked'");
        navEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public final void unbind() {
        MainActivity target = this.target;
        // A second unbind finds target already cleared and throws instead of calling
        // setOnClickListener on the view fields, which were set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that this binding stops holding the activity even if a later step
        // throws.
        this.target = null;
        target.mRecyclerView = null;
        target.mHomeGift = null;
        target.mTvCollage = null;
        target.mTvPinBoard = null;
        target.mTvEdit = null;
        target.mTvMirror = null;
        target.mProgressView = null;
        target.mMainLayout = null;
        target.mBtnPro = null;
        target.mNewMark = null;
        // Removing the listeners drops their references to the activity, so views that outlive it
        // no longer keep it in memory.
        homeGiftView.setOnClickListener(null);
        homeGiftView = null;
        btnProView.setOnClickListener(null);
        btnProView = null;
        pinboardEntryView.setOnClickListener(null);
        pinboardEntryView = null;
        navCameraView.setOnClickListener(null);
        navCameraView = null;
        navMoreView.setOnClickListener(null);
        navMoreView = null;
        navCollageView.setOnClickListener(null);
        navCollageView = null;
        navMirrorView.setOnClickListener(null);
        navMirrorView = null;
        navEditView.setOnClickListener(null);
        navEditView = null;
    }
}
