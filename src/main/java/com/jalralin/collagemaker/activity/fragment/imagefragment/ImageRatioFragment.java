/*
 * Runs an aspect-ratio picker panel for the collage. onViewCreated reads the launch arguments and
 * fills a horizontal list from CollageTemplatesAdapter, starting from the current ratio. It also
 * records that ratio and the position mode so that cancel can restore them. Each pick in
 * onRatioChanged stores the new ratio and hands a new display rect to RatioPresenter. Apply closes
 * the panel; cancel first asks the presenter to restore the recorded values. When opened with
 * FROM_LAYOUT, every base-class display hook below returns false, and the panel opens and closes
 * with a circular reveal around the given centre.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.ViewAnimUtils;
import com.jalralin.collagemaker.activity.adapter.CollageTemplatesAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.RatioStateUtils;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.RatioPresenter;
import com.jalralin.collagemaker.mvp.view.RatioView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

public class ImageRatioFragment
    extends BaseAttachFragment implements CollageTemplatesAdapter.OnRatioChangeListener, RatioView
{
    /**
     * Stays -1 until onViewCreated reads the current ratio; this is the ratio that cancel
     * restores.
     */
    private float mSavedRatio = -1.0f;
    /**
     * Position mode from when the panel opened, handed to cancelRatio.
     */
    private int mPreviousPositionMode = 0;
    private boolean mFromLayout = false;
    /**
     * Set on the first close, so apply and cancel together, or a tap during the hide animation,
     * close the panel only once.
     */
    private boolean mIsDismissing = false;
    /**
     * Reveal centre taken from the CENTRE_X and CENTRE_Y arguments; Bundle.getInt gives 0 for a
     * missing key.
     */
    private int mCenterX;
    private int mCenterY;
    private CollageTemplatesAdapter mRatioAdapter;

    @BindView(2131296838)
    RecyclerView mRatioRecyclerView;
    @BindView(2131296839)
    TextView mRatioTitle;

    @Override
    protected final BasePresenter createPresenter() {
        return new RatioPresenter();
    }

    @Override
    protected final Rect computeMaxDisplaySize(int width, int height) {
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(this.activity, 180.0f));
    }

    @Override
    protected final int getLayoutId() {
        return 2131427438;
    }

    @Override
    protected final boolean shouldShowMenu() {
        return !mFromLayout;
    }

    @Override
    protected final boolean shouldShowBottomBar() {
        return !mFromLayout;
    }

    @Override
    protected final boolean isDisplaySizeChangeEnabled() {
        return !mFromLayout;
    }

    @Override
    protected final boolean shouldShowTopBar() {
        return !mFromLayout;
    }

    @Override
    protected final boolean shouldApplyScale() {
        return !mFromLayout;
    }

    @Override
    protected final boolean hasColorBar() {
        return !mFromLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated, whose display sizing and bars ask the hooks above.
        if (this.getArguments() != null) {
            this.mFromLayout = this.getArguments().getBoolean("FROM_LAYOUT", false);
            this.mCenterX = this.getArguments().getInt("CENTRE_X");
            this.mCenterY = this.getArguments().getInt("CENTRE_Y");
        }
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug("ImageRatioFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);
        LogUtils.debug("ImageRatioFragment", "isGridContainerItemValid=" + GraphicsItemUtils.isGridContainerItemValid());
        ViewUtils.applyTypeface(this.activity, this.mRatioTitle);
        // The current ratio for the active key is passed to the adapter and also recorded as the
        // cancel value.
        float selectedRatio = GraphicsItemUtils.getRatio(this.activity, GraphicsItemUtils.getRatioKey());
        this.mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        // 15 dp spacing between list items.
        this.mRatioRecyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(this.activity, 15.0f)));
        this.mRatioRecyclerView.setAdapter(this.mRatioAdapter = new CollageTemplatesAdapter(this.activity, selectedRatio));
        this.mRatioAdapter.setListener(this);
        this.mSavedRatio = selectedRatio;
        // Read from preferences under the same ratio key, so cancel restores the mode that matches
        // the ratio.
        this.mPreviousPositionMode = AppPreferences.getPositionMode(this.activity, GraphicsItemUtils.getRatioKey());
        if (this.mFromLayout) {
            // The reveal radius is the screen width, measured from the argument centre.
            ViewAnimUtils.showCircularReveal(view, this.mCenterX, this.mCenterY, DimenUtils.getScreenWidth(this.activity));
        }
    }

    @Override
    public void onViewStateRestored(final Bundle bundle) {
        super.onViewStateRestored(bundle);
        // This runs after onViewCreated, so values restored from the bundle replace the ones just
        // read from the current state.
        this.mSavedRatio = RatioStateUtils.restoreRatio(bundle, this.mSavedRatio);
        int positionMode = this.mPreviousPositionMode;
        if (bundle != null) {
            // The current value is kept when the bundle is null or lacks the key.
            positionMode = bundle.getInt("KEY_PREVIOUS_POSITION_MODE", positionMode);
        }
        LogUtils.debug("ImageRatioBundle", "restorePreviousPositionModeValue=" + positionMode);
        this.mPreviousPositionMode = positionMode;
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Both cancel values are saved, so cancel after recreation still restores the ratio the
        // panel opened with.
        RatioStateUtils.saveRatio(bundle, this.mSavedRatio);
        int positionMode = this.mPreviousPositionMode;
        LogUtils.debug("ImageRatioBundle", "savePreviousPositionModeValue=" + positionMode);
        bundle.putInt("KEY_PREVIOUS_POSITION_MODE", positionMode);
    }

    public final void closeFragment() {
        if (this.mIsDismissing) {
            return;
        }
        this.mIsDismissing = true;
        if (this.mFromLayout) {
            // No removeFragment call here; this fragment is handed to hideCircularReveal, which
            // closes it after the animation.
            ViewAnimUtils.hideCircularReveal(this.context, this, this.mCenterX, this.mCenterY);
            return;
        }
        FragmentFactory.removeFragment(this.context, ImageRatioFragment.class);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected final String getFragmentName() {
        return "ImageRatioFragment";
    }

    @OnClick(2131296380)
    public void onClickBtnApply(final View view) {
        this.closeFragment();
    }

    /**
     * Cancel passes the recorded mode, the ratio and maxDisplaySize to the presenter before
     * closing.
     */
    @OnClick(2131296388)
    public void onClickBtnCancel(final View view) {
        ((RatioPresenter)this.presenter).cancelRatio(this.mPreviousPositionMode, this.mSavedRatio, this.maxDisplaySize);
        this.closeFragment();
    }

    @Override
    public final void onRatioChanged(final int width, final int height) {
        // Float division: 4 and 3 give 1.3333; a height of 0 gives Infinity, or NaN if the width
        // is also 0.
        float ratio = (float)width / height;
        GraphicsItemUtils.setRatio(this.activity, ratio, GraphicsItemUtils.getRatioKey());
        // 30 dp margin kept around the display rect fitted to the new ratio inside maxDisplaySize.
        int space = DimenUtils.dpToPx(this.activity, 30.0f);
        Rect displayRect = ViewUtils.computeDisplayRect(this.maxDisplaySize, ratio, space);
        ((RatioPresenter)this.presenter).updateDisplayRect(displayRect);
    }
}
