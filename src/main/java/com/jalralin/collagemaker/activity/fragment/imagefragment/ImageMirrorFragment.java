/*
 * Runs a mirror tool panel with two tabs that show either the 2D or the 3D mirror child fragment.
 * onViewCreated first checks that the edit activity is ready and removes the panel if it is not.
 * Otherwise it turns the global mirror-editing flag on, styles the tabs and may show an animated
 * hint circle. It then replays a click on the tab that matches the grid item's stored mirror type.
 * onClickView adds the chosen child fragment on first use, or shows it again and posts a size
 * update, and hides the other one. A click on the mirror button or the hint circle closes the
 * panel unless items are still loading.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.widget.AnimCircleView;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentExistUtils;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentSwitchUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.MirrorPresenter;
import com.jalralin.collagemaker.mvp.view.MirrorView;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

/**
 * Tool panel that shows either the 2D or the 3D mirror child fragment in one shared container. It
 * writes the chosen tab back to the grid item when its view is destroyed.
 */
public class ImageMirrorFragment
    extends BaseAttachFragment implements View.OnClickListener, MirrorView
{
    /**
     * Default tag, overwritten from the FRAGMENT_TAG argument whenever arguments exist;
     * Bundle.getString gives null if that key is absent.
     */
    private String mFragmentTag = "Mirror2DFragment";
    /**
     * 0 means 2D and 1 means 3D; it is seeded from the grid item, updated by each tab switch and
     * copied back to the grid item in onDestroyView.
     */
    private int mSelectedMode;

    @BindView(2131296767)
    TextView mBtnMirror2D;
    @BindView(2131296768)
    TextView mBtnMirror3D;
    @BindView(2131296893)
    View mSelected2D;
    @BindView(2131296894)
    View mSelected3D;

    @Override
    protected final BasePresenter createPresenter() {
        return new MirrorPresenter();
    }

    @Override
    protected final Rect computeMaxDisplaySize(int width, int height) {
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(this.activity, 180.0f));
    }

    @Override
    public final String getFragmentName() {
        return "ImageMirrorFragment";
    }

    @Override
    protected final int getLayoutId() {
        return 2131427435;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the edit activity is not ready, the panel removes itself and skips all setup; the
        // context check keeps the removal call from running while detached.
        if (!this.isEditActivityReady()) {
            if (this.context != null) {
                FragmentFactory.removeFragment(this.context, ImageMirrorFragment.class);
            }
            return;
        }
        // Mirror editing stays on for the panel's lifetime and is turned off again in
        // onDestroyView.
        GraphicsItemUtils.setMirrorEditing(true);
        // Only screens exactly 480 px wide get the smaller 12 text size; any other width keeps the
        // size from the layout.
        if (DimenUtils.getScreenWidth(this.activity) == 480) {
            this.mBtnMirror2D.setTextSize(12.0f);
            this.mBtnMirror3D.setTextSize(12.0f);
        }
        ViewUtils.applyTypeface(this.mBtnMirror2D, this.activity);
        ViewUtils.applyTypeface(this.mBtnMirror3D, this.activity);
        if (this.getArguments() != null) {
            this.mFragmentTag = this.getArguments().getString("FRAGMENT_TAG");
        }
        View mirrorBtn = view.findViewById(2131296769);
        AnimCircleView animCircleView = view.findViewById(2131296770);
        // The hint circle shows only while the preference is true, which is its default; closing
        // through the button or the circle sets it false, so the hint stops appearing. The
        // animation starts 200 ms later.
        if (AppPreferences.getPreferences(this.activity).getBoolean("enabledShowMirrorAnimCircle", true) && animCircleView != null) {
            ViewUtils.setVisible(animCircleView, true);
            ViewUtils.setOnClickListener(animCircleView, this);
            animCircleView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    animCircleView.startAnimator();
                }
            }, 200L);
        }
        ViewUtils.setOnClickListener(mirrorBtn, this);
        // Readiness is checked again right before gridContainerItem is read.
        if (!this.isEditActivityReady()) {
            LogUtils.debug("ImageMirrorFragment", "initView return");
            return;
        }
        // performClick goes through the bound click listener into onClickView, which opens the
        // matching child and sets mSelectedMode again.
        this.mSelectedMode = this.gridContainerItem.getMirrorType();
        // mode 1 is 3D mirror, anything else is 2D
        if (this.mSelectedMode == 1) {
            this.mBtnMirror3D.performClick();
        }
        else {
            this.mBtnMirror2D.performClick();
        }
    }

    /**
     * Each branch returns early when its child is already visible, so a repeated tap neither
     * re-adds the fragment nor logs a second event.
     */
    @OnClick({2131296767, 2131296768})
    public void onClickView(final View view) {
        if (view == this.mBtnMirror2D) {
            if (FragmentExistUtils.isFragmentVisible(this.getChildFragmentManager(), Mirror2DFragment.class)) {
                return;
            }
            Analytics.logEvent(this.activity, "Click_Image_Mirror", "2D");
            ViewUtils.setVisible(this.mSelected2D, true);
            ViewUtils.setVisible(this.mSelected3D, false);
            ViewUtils.setAlpha(this.mBtnMirror2D, 1.0f);
            ViewUtils.setAlpha(this.mBtnMirror3D, 0.4f);
            // The lookup uses the class name as the tag; null means this child manager has never
            // held a 2D fragment, so one is added instead of shown.
            final Mirror2DFragment mirror2DFragment = (Mirror2DFragment)this.getChildFragmentManager().findFragmentByTag(Mirror2DFragment.class.getName());
            if (mirror2DFragment == null) {
                FragmentSwitchUtils.addFragment(this.getChildFragmentManager(), new Mirror2DFragment(), Mirror2DFragment.class, 2131296771);
            }
            else {
                FragmentSwitchUtils.showFragment(this.getChildFragmentManager(), Mirror2DFragment.class, true);
                // The size update is posted, so it runs after this click handling returns rather
                // than in the middle of the show call.
                this.mBtnMirror2D.post(new Runnable() {
                    @Override
                    public final void run() {
                        mirror2DFragment.updateDisplaySize();
                    }
                });
            }
            // Hiding the 3D child keeps only one mirror mode visible in the shared container.
            FragmentSwitchUtils.showFragment(this.getChildFragmentManager(), Mirror3DFragment.class, false);
            this.mSelectedMode = 0;
        }
        else {
            // Any view other than the two tabs is ignored.
            if (view != this.mBtnMirror3D) {
                return;
            }
            if (FragmentExistUtils.isFragmentVisible(this.getChildFragmentManager(), Mirror3DFragment.class)) {
                return;
            }
            Analytics.logEvent(this.activity, "Click_Image_Mirror", "3D");
            ViewUtils.setVisible(this.mSelected3D, true);
            ViewUtils.setVisible(this.mSelected2D, false);
            ViewUtils.setAlpha(this.mBtnMirror3D, 1.0f);
            ViewUtils.setAlpha(this.mBtnMirror2D, 0.4f);
            final Mirror3DFragment mirror3DFragment = (Mirror3DFragment)this.getChildFragmentManager().findFragmentByTag(Mirror3DFragment.class.getName());
            if (this.getChildFragmentManager().findFragmentByTag(Mirror3DFragment.class.getName()) == null) {
                FragmentSwitchUtils.addFragment(this.getChildFragmentManager(), new Mirror3DFragment(), Mirror3DFragment.class, 2131296771);
            }
            else {
                FragmentSwitchUtils.showFragment(this.getChildFragmentManager(), Mirror3DFragment.class, true);
                this.mBtnMirror3D.post(new Runnable() {
                    @Override
                    public final void run() {
                        mirror3DFragment.updateDisplaySize();
                    }
                });
            }
            FragmentSwitchUtils.showFragment(this.getChildFragmentManager(), Mirror2DFragment.class, false);
            // Recorded only after the child switch, so an early return leaves the previous mode in
            // place.
            this.mSelectedMode = 1;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without a grid item nothing below runs: the hint circle stays, mirror editing is not
        // turned off and the mode is not written back.
        if (this.gridContainerItem == null) {
            LogUtils.debug("ImageMirrorFragment", "onDestroyView: mGridContainerItem == null");
            return;
        }
        // Order matters: the hint goes first, then the editing flag is cleared, then the selected
        // mode is stored on the grid item.
        this.hideAnimCircle();
        GraphicsItemUtils.setMirrorEditing(false);
        this.gridContainerItem.setMirrorType(this.mSelectedMode);
    }

    @Override
    public void onClick(final View view) {
        // The mirror button and the hint circle both close the panel.
        switch (view.getId()) {
            case 2131296769:
            case 2131296770: {
                // Taps are ignored while GraphicsItemGroup reports loading, so the panel cannot
                // close in the middle of a load.
                if (GraphicsItemGroup.getInstance(this.activity).isLoading()) {
                    LogUtils.debug("ImageMirrorFragment", "Click when isLoading");
                    break;
                }
                // The preference is stored before the panel is removed, so a later open does not
                // show the hint again.
                AppPreferences.getPreferences(this.activity).edit().putBoolean("enabledShowMirrorAnimCircle", false).apply();
                FragmentFactory.removeFragment(this.context, ImageMirrorFragment.class);
                break;
            }
            default:
                break;
        }
    }
}
