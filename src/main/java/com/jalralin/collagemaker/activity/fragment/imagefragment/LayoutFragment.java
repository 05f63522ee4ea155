package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.BundleBuilder;
import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.activity.adapter.TemplateAdapter;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.appdata.SelectionLimits;
import com.jalralin.collagemaker.appdata.TemplateChecker;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.LayoutPresenter;
import com.jalralin.collagemaker.mvp.view.LayoutView;
import com.jalralin.collagemaker.utils.Analytics;
import com.jalralin.collagemaker.utils.ToastUtils;
import com.jalralin.collagemaker.utils.ViewUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemGroup;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;

import java.util.Arrays;

/**
 * Bottom panel for choosing a collage template and opening the aspect-ratio screen. It also
 * listens to the shared item group so it can hide and restore the edit views around a ratio
 * change.
 */
public class LayoutFragment extends BaseAttachFragment
        implements TemplateAdapter.OnTemplateClickListener,
        LayoutView, GraphicsItemGroup.GraphicsItemGroupListener {

    private TemplateAdapter templateAdapter;

    @BindView
    RecyclerView mTemplatesRecyclerView;
    @BindView
    RelativeLayout mBtnRatio;
    @BindView
    TextView mTvRatio;
    @BindView
    View mViewLine;
    @BindView
    AppCompatImageView mIvShadow;

    @Override
    protected final Rect computeMaxDisplaySize(final int width, final int height) {
        // 180 dp is reserved below the preview, and the width is left unchanged. For example, if
        // 180 dp converts to 540 px, a 1920 px tall area leaves a 1080 x 1380 rectangle.
        final int dstHeight = height - DimenUtils.dp2px(mContext, 180.0f);
        return new Rect(0, 0, width, dstHeight);
    }

    @Override
    protected final boolean shouldApplyScale() {
        return false;
    }

    @Override
    protected final boolean isDisplaySizeChangeEnabled() {
        return false;
    }

    @Override
    protected final String getFragmentTag() {
        return "LayoutFragment";
    }

    @Override
    protected final int getLayoutId() {
        return 2131427431;
    }

    @Override
    protected final BasePresenter createPresenter() {
        return new LayoutPresenter();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The base class must run first, because the readiness check and the fields used below
        // depend on it.
        super.onViewCreated(view, savedInstanceState);

        // Attached state check.
        if (!isEditActivityReady()) {
            // The activity may already be detached here. Only then is the removal skipped, and the
            // fragment returns without building the list.
            if (mActivity != null) {
                FragmentFactory.removeFragment(mActivity, ImageCollageFragment.class);
            }
            return;
        }

        ViewUtils.setTypeface(mContext, mTvRatio);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mTemplatesRecyclerView.setLayoutManager(layoutManager);
        mTemplatesRecyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dp2px(mContext, 15.0f)));
        mTemplatesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Exactly one of the divider line and the shadow is visible at any time, switching
                // on whether n() is zero.
                ViewUtils.setVisible(mViewLine, layoutManager.n() == 0);
                ViewUtils.setVisible(mIvShadow, layoutManager.n() != 0);
            }
        });
        // Initialize layout data set.
        final int savedRatio = AppPreferences.getTemplateId(mContext,
                GraphicsItemUtils.getPhotoCount());
        // indexOf gives -1 when the saved template id is not in the list for the current photo
        // count. That -1 then reaches the adapter and the scroll call as is.
        int ratioIndex =
                Arrays.asList(SelectionLimits.TEMPLATE_IDS[GraphicsItemUtils.getPhotoCount()]).indexOf(savedRatio);
        templateAdapter = new TemplateAdapter(mContext,
                GraphicsItemUtils.getPhotoCount(), ratioIndex);
        mTemplatesRecyclerView.setAdapter(templateAdapter);
        // The selected template is scrolled into view with a 28 dp offset instead of sitting flush
        // against the start edge.
        layoutManager.scrollToPositionWithOffset(ratioIndex,
                DimenUtils.dp2px(mContext, 28.0f));
        templateAdapter.setOnTemplateClickListener(this);

        ViewUtils.setOnClickListener(mBtnRatio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the item group is still loading, so the ratio screen
                // never opens over half-built content.
                if (GraphicsItemGroup.getInstance(mContext).isLoading()) {
                    LogUtils.log("LayoutFragment",
                            "Click when isLoading");
                    return;
                }

                final int curRatio = AppPreferences.getTemplateId(mContext,
                        GraphicsItemUtils.getPhotoCount());
                // For these templates the ratio screen is not opened, and only a toast is shown.
                // The analytics event below is still logged in both cases.
                if (TemplateChecker.isAbnormityTemplate(curRatio)) {
                    ToastUtils.show(getString(2131689734),
                            3000);
                    LogUtils.log("LayoutFragment",
                            "isAbnormityTemplete when click Ratio, return");
                } else {
                    // The ratio screen receives a flag marking the layout panel as its origin,
                    // plus a point computed from this button's bounds. The Y value is pushed 50 dp
                    // further down.
                    final Bundle args = new BundleBuilder()
                            .putFlag("FROM_LAYOUT")
                            .putInt("CENTRE_X", (mBtnRatio.getLeft()
                                    + mBtnRatio.getWidth()) / 2)
                            .putInt("CENTRE_Y", (mBtnRatio.getTop()
                                    + mBtnRatio.getHeight()) / 2
                                    + DimenUtils.dp2px(mContext, 50.0f)).build();
                    FragmentFactory.showFragment(mActivity,
                            ImageRatioFragment.class, args, false, false);
                }
                Analytics.logEvent(getContext(),
                        "Click_Layout",
                        "Ratio");
            }
        });

    }

    /**
     * Re-reads the saved template for the current photo count and refreshes the list. This is
     * needed when the count changes after the list was built. It does nothing before the adapter
     * exists, including when onViewCreated returned early.
     */
    public final void updateDisplaySize() {
        if (templateAdapter == null) {
            return;
        }

        final int savedRatio = AppPreferences.getTemplateId(mContext,
                GraphicsItemUtils.getPhotoCount());
        int ratioIndex = Arrays.asList(SelectionLimits.TEMPLATE_IDS[GraphicsItemUtils.getPhotoCount()])
                .indexOf(savedRatio);
        templateAdapter.setSelectedPosition(ratioIndex);
        templateAdapter.setPhotoCount(GraphicsItemUtils.getPhotoCount());
        templateAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses onRatioSelected by showing the item, edit container and background again. Any
     * selection is cleared before the final invalidate, so the redraw shows no selected item.
     */
    @Override
    public final void getBackgroundView() {
        ViewUtils.setVisibility(itemView, View.VISIBLE);
        ViewUtils.setVisibility(mEditContainer, View.VISIBLE);
        ViewUtils.setVisibility(backgroundView, View.VISIBLE);
        resetEditLayoutView();

        if (gridContainerItem.hasSelectedItem()) {
            gridContainerItem.deselectItem();
        }
        invalidateEditLayout();
    }

    @Override
    public final void setToolsMenuVisible(final boolean show) {
    }

    @Override
    public final void onTemplateApplied(final int index,
                                  final PointF[][] pointArrays, boolean canRefresh) {
        // Only when a refresh is allowed and the current ratio is not 1 does this reset the ratio
        // to 1. The display rect is then recomputed with 30 dp padding before the template is
        // applied, so the template lays out in the new rect.
        if (canRefresh) {
            if (GraphicsItemUtils.getRatio(mContext, GraphicsItemUtils.getRatioKey())
                    != 1.0f) {
                GraphicsItemUtils.setRatio(mContext, 1.0f, GraphicsItemUtils.getRatioKey());
                final int itemPadding = DimenUtils.dp2px(mContext, 30.0f);
                final Rect maxRect =
                        ViewUtils.calculateDisplayRect(maxDisplaySize, 1.0f, itemPadding);
                ((LayoutPresenter) mPresenter).setDisplayRect(maxRect);
                ToastUtils.show(getString(2131689734),
                        3000);
            }
        }
        ((LayoutPresenter) mPresenter).applyTemplate(index, pointArrays);
    }

    /**
     * Hides the edit views while a ratio is picked. The tools menu is enabled only for ratio 1 and
     * shown only for ratios below 18.
     */
    @Override
    public final void onRatioSelected(final int ratio) {
        GraphicsItemUtils.clearSelection();

        ViewUtils.setVisibility(itemView, View.GONE);
        ViewUtils.setVisibility(mEditContainer, View.GONE);
        ViewUtils.setVisibility(backgroundView, View.GONE);
        resetEditLayout();
        setToolsMenuEnabled(ratio == 1);
        setToolsMenuShown(ratio < 18);
    }

    @Override
    public final void onProgressChanged(final int index) {
    }
}
