/*
 * Runs a panel for rotating, scaling and moving the selected image item. onViewCreated puts
 * itemView into rotate mode with a grid, free rotation and free scaling; onDestroyView turns all
 * four off and releases the presenter. The degree bar and the buttons turn each user action into a
 * call on RotatePresenter: rotate, translate, scale or reset. syncRotateBar folds an item's full
 * rotation into the range -45 to 45 so the bar shows the offset from the nearest right angle.
 * setZoomInEnabled and setZoomOutEnabled implement RotateView and grey out a zoom button that
 * cannot be used.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.widget.RotateScaleBar;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.RotatePresenter;
import com.jalralin.collagemaker.mvp.view.RotateView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;

public class ImageRotateFragment
    extends BaseAttachFragment implements RotateView
{
    /**
     * Pixel distance of one arrow nudge, 3 dp, computed in onViewCreated.
     */
    private int mNudgeStep;

    @BindView(2131296451)
    AppCompatImageView mBtnZoomIn;
    @BindView(2131296452)
    AppCompatImageView mBtnZoomOut;
    @BindView(2131297124)
    TextView mTvRotate90;
    @BindView(2131296861)
    RotateScaleBar mRotateScaleBar;
    /**
     * Becomes true on the first bar change and stays true.
     */
    private boolean mUserRotated;

    @Override
    protected final BasePresenter createPresenter() {
        return new RotatePresenter();
    }

    @Override
    protected final Rect computeMaxDisplaySize(int width, int height) {
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(this.activity, 180.0f));
    }

    @Override
    protected final int getLayoutId() {
        return 2131427439;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // itemView may be null, in which case the item flags are left unchanged.
        if (this.itemView != null) {
            this.itemView.setRotateMode(true);
            this.itemView.setShowRotateGrid(true);
            this.itemView.setFreeRotateEnabled(true);
            this.itemView.setFreeScaleEnabled(true);
        }
        ViewUtils.setBoldTypeface(this.mTvRotate90, this.activity);
        this.mNudgeStep = DimenUtils.dpToPx(this.activity, 3.0f);
        // Posted, so initialize runs after onViewCreated returns rather than during view creation.
        this.mRotateScaleBar.post(new Runnable() {
            @Override
            public final void run() {
                mRotateScaleBar.initialize();
            }
        });
        this.mRotateScaleBar.setListener(new RotateScaleBar.RotateScaleBarListener() {
            @Override
            public final void onDegreeChanged(final float degree) {
                // Each bar change passes its degree straight to the presenter.
                if (!mUserRotated) {
                    mUserRotated = true;
                }
                ((RotatePresenter)ImageRotateFragment.this.presenter).rotate(degree);
            }
        });
    }

    @OnClick({2131296451, 2131296452, 2131296432, 2131296449, 2131296398, 2131296414, 2131296430, 2131296428})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // The four arrow buttons each move the item by one mNudgeStep along a single axis,
            // with the sign choosing the direction.
            case 2131296398:
                ((RotatePresenter)this.presenter).translate(0.0f, this.mNudgeStep);
                break;
            case 2131296414:
                ((RotatePresenter)this.presenter).translate(-this.mNudgeStep, 0.0f);
                break;
            // Reset also puts the bar back to 0 so that it matches the reset item.
            case 2131296428:
                ((RotatePresenter)this.presenter).reset();
                this.mRotateScaleBar.setDegree(0.0f);
                break;
            case 2131296430:
                ((RotatePresenter)this.presenter).translate(this.mNudgeStep, 0.0f);
                break;
            // The 90-degree turn goes only to the presenter, so the bar is not moved here.
            case 2131296432:
                ((RotatePresenter)this.presenter).rotate(90.0f);
                break;
            case 2131296449:
                ((RotatePresenter)this.presenter).translate(0.0f, -this.mNudgeStep);
                break;
            // The zoom factors are reciprocal: 1.05 × 0.952381 ≈ 1.0, so one zoom in followed by
            // one zoom out returns the item to its scale.
            case 2131296451:
                ((RotatePresenter)this.presenter).scale(1.05f);
                break;
            case 2131296452:
                ((RotatePresenter)this.presenter).scale(0.952381f);
                break;
            default:
                break;
        }
    }

    public final void syncRotateBar(final ImageItem imageItem) {
        // A null item leaves the bar unchanged.
        if (imageItem != null) {
            // updateState is called first so that getRotation reports the item's current angle.
            imageItem.updateState();
            // Java % keeps the sign of the dividend. For example, 100 gives 10, 70 gives 70 - 90 =
            // -20, -70 gives -70 + 90 = 20, and -30 stays -30.
            float degree = imageItem.getRotation() % 90.0f;
            // show the angle relative to the nearest right angle
            if (degree > 45.0f) {
                // Folds the remainder into -45 to 45: a remainder of 80 becomes -10 and -60
                // becomes 30, while exactly 45 or -45 is kept.
                degree -= 90.0f;
            } else if (degree < -45.0f) {
                degree += 90.0f;
            }
            this.mRotateScaleBar.setDegree(degree);
        }
    }

    @Override
    protected final String getFragmentName() {
        return "ImageRotateFragment";
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the editor is re-enabled and the item flags are
        // cleared.
        super.onDestroyView();
        LogUtils.debug("ImageRotateFragment", "onDestroyView");
        ((RotatePresenter)this.presenter).release();
        // The editor's back, save and tools work again once the panel is gone.
        this.setEditActivityEnabled(true);
        // This undoes the four itemView flags set in onViewCreated, leaving the item out of rotate
        // mode.
        if (this.itemView != null) {
            this.itemView.setRotateMode(false);
            this.itemView.setShowRotateGrid(false);
            this.itemView.setFreeRotateEnabled(false);
            this.itemView.setFreeScaleEnabled(false);
        }
    }

    @OnClick(2131296380)
    public void onClickBtnApply(final View view) {
        // Apply only removes the panel; the item's state is reset in onDestroyView.
        FragmentFactory.removeFragment(this.context, ImageRotateFragment.class);
        LogUtils.debug("TesterLog-Filter", "\u70b9\u51fb\u5e94\u7528\u6ee4\u955c\u6309\u94ae");
    }

    @Override
    public final void setZoomInEnabled(final boolean enabled) {
        // Only a real change is applied, and the null check covers calls after unbind; enabled
        // uses the darker grey 72 and disabled the lighter grey 174.
        if (this.mBtnZoomIn != null && this.mBtnZoomIn.isEnabled() != enabled) {
            this.mBtnZoomIn.setEnabled(enabled);
            this.mBtnZoomIn.setColorFilter(enabled ? Color.rgb(72, 72, 72) : Color.rgb(174, 174, 174));
        }
    }

    @Override
    public final void setZoomOutEnabled(final boolean enabled) {
        if (this.mBtnZoomOut != null && this.mBtnZoomOut.isEnabled() != enabled) {
            this.mBtnZoomOut.setEnabled(enabled);
            this.mBtnZoomOut.setColorFilter(enabled ? Color.rgb(72, 72, 72) : Color.rgb(174, 174, 174));
        }
    }
}
