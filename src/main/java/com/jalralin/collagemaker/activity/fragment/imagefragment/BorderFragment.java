/*
 * Edits the border width and the spacing of an image collage with two seek bars whose changes go
 * straight to BorderPresenter. updateSeekBars reads the current values from GraphicsItemUtils and
 * the stored ratio type, hides the border controls for limited ratios and fills both bars; it runs
 * when the view is created and again each time the fragment is shown. Spacing uses one of two
 * scales chosen by whether the ratio type is free style, and onProgressChanged applies the inverse
 * of the same mapping.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.SelectionLimits;
import com.jalralin.collagemaker.appdata.TemplateChecker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.imagepresenter.BorderPresenter;
import com.jalralin.collagemaker.mvp.imageview.BorderView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

public class BorderFragment extends BaseAttachFragment
        implements SeekBar.OnSeekBarChangeListener, BorderView {
    @BindView(2131296363)
    TextView mBorderLevel;
    @BindView(2131296362)
    SeekBar mBorderSeekbar;
    @BindView(2131296927)
    TextView mSpaceLevel;
    @BindView(2131296926)
    SeekBar mSpaceSeekbar;
    @BindView(2131296361)
    LinearLayout mBorderLayout;

    /**
     * spaceScale divides stored space widths into seek-bar steps and is passed back to the
     * presenter, so both directions use the same factor.
     */
    public BorderFragment() {
        spaceScale = 10;
    }

    protected float spaceScale;

    @Override
    protected final BasePresenter createPresenter() {
        return new BorderPresenter();
    }

    @Override
    protected final String getFragmentName() {
        return "BorderFragment";
    }

    @Override
    protected final Rect computeMaxDisplaySize(int width, int height) {
        return null;
    }

    @Override
    protected final boolean shouldApplyScale() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return 2131427409;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewUtils.applyTypeface(mContext, mBorderLevel);
        ViewUtils.applyTypeface(mContext, mSpaceLevel);

        updateSeekBars();

        // Listeners are attached after the first fill, so those setProgress calls do not reach the
        // presenter; refreshes from onHiddenChanged do, since fromUser is not checked.
        mBorderSeekbar.setOnSeekBarChangeListener(this);
        mSpaceSeekbar.setOnSeekBarChangeListener(this);
    }

    public final void updateSeekBars() {
        int type = AppPreferences.getRatioType(mContext, GraphicsItemUtils.getTemplateKey());
        boolean isLimitedRatio = SelectionLimits.isLimitedRatio(type);

        // For limited ratios the border row is hidden and its bar keeps whatever progress it
        // already had.
        ViewUtils.setVisible(mBorderLayout, !isLimitedRatio);

        int progress;

        if (!isLimitedRatio) {
            // Border width is stored as a fraction: 0.05 becomes progress 5, truncated toward
            // zero.
            progress = (int)(GraphicsItemUtils.getBorderWidth(mContext) * 100);

            mBorderSeekbar.setProgress(progress);
            mBorderLevel.setText(String.valueOf(progress));
        }

        // free-style layouts map the space ratio inversely onto 0..200
        if (TemplateChecker.isFreeStyle(type)) {
            // For example, a space ratio of 0.9 gives 200 - 180 = 20, and a ratio of 1 gives 0.
            progress = (int)(200 - GraphicsItemUtils.getSpaceRatio(mContext) * 200);
        } else {
            // With spaceScale 10, a space width of 2.5 gives 2.5 * 100 / 10 = 25.
            progress = (int)(GraphicsItemUtils.getSpaceWidth(mContext) * 100 / spaceScale);
        }
        mSpaceSeekbar.setProgress(progress);
        mSpaceLevel.setText(String.valueOf(progress));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateSeekBars();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar == mBorderSeekbar) {
            // Progress 5 goes back as 0.05, the inverse of the border mapping in updateSeekBars.
            mBorderLevel.setText(String.valueOf(progress));
            ((BorderPresenter)mPresenter).setBorderRatio(progress / 100f);
        } else if (seekBar == mSpaceSeekbar) {
            // The ratio type is read again on each change rather than cached, so the mapping
            // follows the current template.
            int type = AppPreferences.getRatioType(mContext, GraphicsItemUtils.getTemplateKey());
            if (TemplateChecker.isFreeStyle(type)) {
                // Progress 20 gives 1 - 20 / 200 = 0.9, which returns the space ratio that
                // produced it.
                mSpaceLevel.setText(String.valueOf(progress));
                ((BorderPresenter)mPresenter).setSpaceRatio(1 - progress / 200f);
            } else {
                mSpaceLevel.setText(String.valueOf(progress));
                ((BorderPresenter)mPresenter).setSpaceWidth(progress, spaceScale);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
