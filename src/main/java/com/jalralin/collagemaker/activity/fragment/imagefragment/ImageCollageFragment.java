package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentSwitchUtils;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.BaseAttachPresenter;
import com.jalralin.collagemaker.mvp.view.IBaseAttachView;

/**
 * The collage panel: Layout, Border and Background tabs over one child panel each. The panels are
 * kept in the child manager and switched by hide and show, so a panel shown again hears
 * onHiddenChanged. The collage is sized for the panel here; the tabs keep that size.
 */
public class ImageCollageFragment extends BaseAttachFragment {
    TextView mBtnLayout;
    TextView mBtnBorder;
    TextView mBtnBackground;
    View mSelectedLayout;
    View mSelectedBorder;
    View mSelectedBackground;

    @Override
    protected BasePresenter createPresenter() {
        return new BaseAttachPresenter<IBaseAttachView>() {
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collage;
    }

    @Override
    protected String getFragmentName() {
        return "ImageCollageFragment";
    }

    @Override
    protected Rect computeMaxDisplaySize(int width, int height) {
        // The same room as the layout tab keeps for itself.
        return new Rect(0, 0, width, height - DimenUtils.dpToPx(mContext, 180.0f));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isEditActivityReady()) {
            FragmentFactory.removeFragment(mActivity, ImageCollageFragment.class);
            return;
        }
        if (savedInstanceState == null) {
            showTab(LayoutFragment.class);
        } else {
            // The child manager brought the panels back: mark the one on show.
            for (Class<?> tab : new Class<?>[] {LayoutFragment.class, BorderFragment.class, BackgroundFragment.class}) {
                Fragment panel = FragmentFactory.findFragment(getChildFragmentManager(), tab);
                if (panel != null && !panel.isHidden()) {
                    markTab(tab);
                }
            }
        }
    }

    /** The tabs' buttons: shows the tab's panel. */
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_collage_layout:
                showTab(LayoutFragment.class);
                Fragment layout = FragmentFactory.findFragment(getChildFragmentManager(), LayoutFragment.class);
                if (layout != null) {
                    ((LayoutFragment) layout).refreshTemplateList();
                }
                break;
            case R.id.btn_collage_border:
                showTab(BorderFragment.class);
                break;
            case R.id.btn_collage_background:
                showTab(BackgroundFragment.class);
                break;
            default:
                break;
        }
    }

    private void showTab(Class<? extends Fragment> panelClass) {
        FragmentSwitchUtils.showFragment(getChildFragmentManager(),
                Fragment.instantiate(mContext, panelClass.getName()), panelClass, R.id.collage_child_container);
        markTab(panelClass);
    }

    private void markTab(Class<?> panelClass) {
        markTab(mBtnLayout, mSelectedLayout, panelClass == LayoutFragment.class);
        markTab(mBtnBorder, mSelectedBorder, panelClass == BorderFragment.class);
        markTab(mBtnBackground, mSelectedBackground, panelClass == BackgroundFragment.class);
    }

    private void markTab(TextView button, View indicator, boolean selected) {
        button.setTextColor(getResources().getColor(selected ? R.color.label_selected : R.color.label_normal));
        indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }
}
