/*
 * Shows a horizontal list of collage aspect ratios on a free-layout screen and sends each pick to
 * the presenter and to saved preferences. When the view is created, the current ratio from
 * FreeItemManager becomes both the adapter's selection and the value kept in ratio, which survives
 * state save and restore through RatioStateUtils. Picking a template calls onRatioChanged, which
 * applies the new width-to-height ratio at once. Cancel writes the kept value back, and both
 * buttons then close the panel with a circular reveal centred on coordinates passed in the
 * arguments.
 */
package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.ViewAnimUtils;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.CollageTemplatesAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.fragment.effect.BaseMvpFragment;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.RatioStateUtils;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.freepresenter.FreeRatioPresenter;
import com.jalralin.collagemaker.mvp.freeview.FreeRatioView;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;

public class FreeRatioFragment extends BaseMvpFragment<FreeRatioView, FreeRatioPresenter>
        implements CollageTemplatesAdapter.OnRatioChangeListener, FreeRatioView {
    @BindView(2131296838)
    RecyclerView mRatioRecyclerView;
    @BindView(2131296839)
    TextView mRatioTitle;
    @BindView(2131296316)
    RelativeLayout mTitleBar;

    private int centreX;
    private int centreY;
    /**
     * Ratio captured when the view was created or restored; onRatioChanged never updates it, so it
     * is the value that cancel rolls back to.
     */
    private float ratio = -1.0f;
    /**
     * Set once the hide animation starts, so repeated apply or cancel taps do not start it again.
     */
    private boolean applied = false;

    @Override
    protected final BasePresenter createPresenter() {
        return new FreeRatioPresenter((ImageFreeActivity) getActivity());
    }

    @Override
    protected final int getLayoutId() {
        return 2131427438;
    }

    @Override
    protected final String getFragmentName() {
        return "FreeRatioFragment";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.debug("FreeRatioFragment", "onViewCreated: savedInstanceState=" + savedInstanceState);

        ViewUtils.setVisible(mTitleBar, false);

        ViewUtils.applyTypeface(mContext, mRatioTitle);

        // The list is resized in code to 89dp high with a 20dp bottom margin; the cast assumes its
        // parent is a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mRatioRecyclerView.getLayoutParams();
        lp.height = DimenUtils.dpToPx(mContext, 89);
        lp.bottomMargin = DimenUtils.dpToPx(mContext, 20);
        mRatioRecyclerView.setLayoutParams(lp);

        float selectedRatio = FreeItemManager.getInstance().getRatio();
        // For a default layout the selection passed to the adapter is 0 instead of the manager's
        // ratio, and 0 is also what cancel later restores.
        if (FreeItemManager.getInstance().isDefault()) {
            selectedRatio = 0.0f;
        }
        mRatioRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRatioRecyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(mContext, 15)));

        CollageTemplatesAdapter ratioAdapter =
                new CollageTemplatesAdapter(mContext, selectedRatio, (ImageFreeActivity) mActivity);
        mRatioRecyclerView.setAdapter(ratioAdapter);
        ratioAdapter.setListener(this);
        ratio = selectedRatio;
        // Without arguments centreX and centreY stay at 0, which then becomes the centre used for
        // the closing animation.
        if (getArguments() != null) {
            centreX = getArguments().getInt("CENTRE_X");
            centreY = getArguments().getInt("CENTRE_Y");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onViewCreated, so a ratio saved by a recreated fragment overrides the one
        // just read from FreeItemManager.
        ratio = RatioStateUtils.restoreRatio(savedInstanceState, ratio);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RatioStateUtils.saveRatio(outState, ratio);
    }

    private void applyRatio() {
        if (!applied) {
            applied = true;
            ViewAnimUtils.hideCircularReveal(mActivity, this, centreX, centreY);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(2131296380)
    public void onClickBtnApply(View view) {
        applyRatio();
    }

    /**
     * Cancel persists and reapplies the ratio held since the panel opened, undoing any previews
     * made through onRatioChanged, and then closes the panel the same way apply does.
     */
    @OnClick(2131296388)
    public void onClickBtnCancel(View view) {
        AppPreferences.saveRatio(mContext, ratio);
        mPresenter.setRatio(ratio);
        applyRatio();
    }

    @Override
    public final void onRatioChanged(int width, int height) {
        // Float division: a 3 by 4 template gives 0.75 and a 16 by 9 one about 1.78; this value is
        // saved and sent to the presenter at once, so apply only needs to close the panel.
        float r = (float) width / height;

        AppPreferences.saveRatio(mContext, r);

        mPresenter.setRatio(r);
    }

}
