/*
 * Wires ImageRotateFragment's rotate scale bar, zoom buttons and label to its layout. Taps on the
 * zoom, rotate-90, four nudge and reset views go to onBtnClick, which switches on the view id. A
 * tap on apply goes to onClickBtnApply. All of these taps pass through debouncing listeners.
 * unbind clears the target's fields, detaches every listener and may run only once.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalralin.collagemaker.activity.widget.RotateScaleBar;

public class ImageRotateFragment_ViewBinding implements Unbinder
{
    private ImageRotateFragment target;
    /**
     * One field for each clickable view, so unbind can detach its listener; only the zoom views
     * are also fields of the target.
     */
    private View mBtnZoomInView;
    private View mBtnZoomOutView;
    private View mBtnRotate90View;
    private View mBtnNudgeUpView;
    private View mBtnNudgeDownView;
    private View mBtnNudgeLeftView;
    private View mBtnNudgeRightView;
    private View mBtnResetView;
    private View mBtnApplyView;

    public ImageRotateFragment_ViewBinding(ImageRotateFragment target, View view) {
        this.target = target;
        // findRequiredViewAsType throws if the bar is missing or is not a RotateScaleBar.
        target.mRotateScaleBar = Utils.findRequiredViewAsType(view, 2131296861, "field 'mRotateScaleBar'", RotateScaleBar.class);
        // The zoom view is both a field and a click target, so it is found once and then cast to
        // AppCompatImageView for the field.
        View viewResult = Utils.findRequiredView(view, 2131296451, "field 'mBtnZoomIn' and method 'onBtnClick'");
        target.mBtnZoomIn = Utils.castView(viewResult, 2131296451, "field 'mBtnZoomIn'", AppCompatImageView.class);
        mBtnZoomInView = viewResult;
        // Debouncing drops a second tap before the first is handled, so one double tap applies a
        // single 1.05 zoom step.
        mBtnZoomInView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });
        viewResult = Utils.findRequiredView(view, 2131296452, "field 'mBtnZoomOut' and method 'onBtnClick'");
        target.mBtnZoomOut = Utils.castView(viewResult, 2131296452, "field 'mBtnZoomOut'", AppCompatImageView.class);
        mBtnZoomOutView = viewResult;
        mBtnZoomOutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });
        // The label is a field only and gets no click listener.
        target.mTvRotate90 = Utils.findRequiredViewAsType(view, 2131297124, "field 'mTvRotate90'", TextView.class);
        // The rotate-90, nudge and reset views are bound only as click targets; they all share
        // onBtnClick, which tells them apart by view id.
        viewResult = Utils.findRequiredView(view, 2131296432, "method 'onBtnClick'");
        this.mBtnRotate90View = viewResult;
        mBtnRotate90View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });
        viewResult = Utils.findRequiredView(view, 2131296449, "method 'onBtnClick'");
        this.mBtnNudgeDownView = viewResult;
        mBtnNudgeDownView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });
        viewResult = Utils.findRequiredView(view, 2131296398, "method 'onBtnClick'");
        this.mBtnNudgeUpView = viewResult;
        mBtnNudgeUpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });
        viewResult = Utils.findRequiredView(view, 2131296414, "method 'onBtnClick'");
        this.mBtnNudgeLeftView = viewResult;
        mBtnNudgeLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });
        viewResult = Utils.findRequiredView(view, 2131296430, "method 'onBtnClick'");
        this.mBtnNudgeRightView = viewResult;
        mBtnNudgeRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });
        viewResult = Utils.findRequiredView(view, 2131296428, "method 'onBtnClick'");
        this.mBtnResetView = viewResult;
        mBtnResetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onBtnClick(view);
            }
        });

        // Apply gets its own handler, because the layout id it uses is not among those onBtnClick
        // handles.
        viewResult = Utils.findRequiredView(view, 2131296380, "method 'onClickBtnApply'");
        this.mBtnApplyView = viewResult;
        this.mBtnApplyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(final View view) {
                target.onClickBtnApply(view);
            }
        });
    }

    @Override
    public final void unbind() {
        final ImageRotateFragment target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared first, so a failure in the rest of unbind still leaves later calls
        // throwing rather than running again.
        this.target = null;
        target.mRotateScaleBar = null;
        target.mBtnZoomIn = null;
        target.mBtnZoomOut = null;
        target.mTvRotate90 = null;
        // Each listener is detached before its reference is dropped, so the views hold no handler
        // that points at the fragment.
        this.mBtnZoomInView.setOnClickListener(null);
        this.mBtnZoomInView = null;
        this.mBtnZoomOutView.setOnClickListener(null);
        this.mBtnZoomOutView = null;
        this.mBtnRotate90View.setOnClickListener(null);
        this.mBtnRotate90View = null;
        this.mBtnNudgeDownView.setOnClickListener(null);
        this.mBtnNudgeDownView = null;
        this.mBtnNudgeUpView.setOnClickListener(null);
        this.mBtnNudgeUpView = null;
        this.mBtnNudgeLeftView.setOnClickListener(null);
        this.mBtnNudgeLeftView = null;
        this.mBtnNudgeRightView.setOnClickListener(null);
        this.mBtnNudgeRightView = null;
        this.mBtnResetView.setOnClickListener(null);
        this.mBtnResetView = null;
        this.mBtnApplyView.setOnClickListener(null);
        this.mBtnApplyView = null;
    }
}
