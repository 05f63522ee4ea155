/*
 * Shows a horizontal list of collage templates for the current photo count, plus a ratio button,
 * and passes template choices to a LayoutPresenter. onViewCreated reads the saved template id for
 * the current item count from AppPreferences. It finds that id's position in the
 * SelectionLimits.TEMPLATE_IDS row for the same count, then builds and scrolls the list to it.
 * refreshTemplateList repeats that lookup later to move the selection and update the photo count.
 * onTemplateApplied may force the ratio back to 1 before the presenter applies the template. The
 * ratio button opens ImageRatioFragment unless the item group is loading or the saved template is
 * flagged by TemplateChecker.
 */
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
 * The collage-state callbacks below hide and show itemView, adContainer and backgroundView, which
 * are not declared in this class and come from BaseAttachFragment.
 */
public class LayoutFragment extends BaseAttachFragment
        implements TemplateAdapter.OnTemplateClickListener,
        LayoutView, GraphicsItemGroup.GraphicsItemGroupListener {

    /**
     * Created only in onViewCreated after the ready check passes, so it stays null if that method
     * returned early; refreshTemplateList treats null as "nothing to refresh".
     */
    private TemplateAdapter templateAdapter;

    /**
     * These five view fields are filled by LayoutFragment_ViewBinding from the inflated layout and
     * set back to null by its unbind.
     */
    @BindView(2131296992)
    RecyclerView mTemplatesRecyclerView;
    @BindView(2131296735)
    RelativeLayout mBtnRatio;
    @BindView(2131296736)
    TextView mTvRatio;
    @BindView(2131296991)
    View mViewLine;
    @BindView(2131296993)
    AppCompatImageView mIvShadow;

    @Override
    protected final Rect computeMaxDisplaySize(final int width, final int height) {
        // Takes 180 dp off the available height; e.g. at density 3.0 a 1920 px tall area loses 540
        // px, giving a 1380 px tall rect at the origin with the full width.
        final int dstHeight = height - DimenUtils.dpToPx(mContext, 180.0f);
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
    protected final String getFragmentName() {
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
        super.onViewCreated(view, savedInstanceState);

        // Attached state check.
        if (!isEditActivityReady()) {
            // Without a ready edit activity the collage fragment is removed instead, nothing below
            // is set up, and templateAdapter stays null.
            if (mActivity != null) {
                FragmentFactory.removeFragment(mActivity, ImageCollageFragment.class);
            }
            return;
        }

        ViewUtils.applyTypeface(mContext, mTvRatio);
        // Held in a final local so the scroll listener below can ask it for the first fully
        // visible position.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mTemplatesRecyclerView.setLayoutManager(layoutManager);
        // Puts 15 dp of spacing between template cells.
        mTemplatesRecyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(mContext, 15.0f)));
        mTemplatesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Exactly one of the divider line and the shadow is visible at any time, switching
                // on whether the first template is fully in view.
                ViewUtils.setVisible(mViewLine, layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
                ViewUtils.setVisible(mIvShadow, layoutManager.findFirstCompletelyVisibleItemPosition() != 0);
            }
        });
        // Initialize layout data set.
        final int savedTemplateId = AppPreferences.getTemplateId(mContext,
                GraphicsItemUtils.getItemCount());
        // Position of the saved id within the id row for this item count, e.g. with 3 photos the
        // row is TEMPLATE_IDS[3]; indexOf returns -1 when the id is not in that row.
        int templateIndex =
                Arrays.asList(SelectionLimits.TEMPLATE_IDS[GraphicsItemUtils.getItemCount()])
                        .indexOf(savedTemplateId);
        // The adapter receives both the photo count and the selected position so it can mark the
        // current template.
        templateAdapter = new TemplateAdapter(mContext,
                GraphicsItemUtils.getItemCount(), templateIndex);
        mTemplatesRecyclerView.setAdapter(templateAdapter);
        // Brings the selected template into view, placed 28 dp from the start edge of the list.
        layoutManager.scrollToPositionWithOffset(templateIndex,
                DimenUtils.dpToPx(mContext, 28.0f));
        // Set after the adapter is attached; template clicks then call this fragment's
        // OnTemplateClickListener methods.
        templateAdapter.setOnTemplateClickListener(this);

        ViewUtils.setOnClickListener(mBtnRatio, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click during loading is only logged; no toast, no ratio screen and no
                // analytics event.
                if (GraphicsItemGroup.getInstance(mContext).isLoading()) {
                    LogUtils.debug("LayoutFragment",
                            "Click when isLoading");
                    return;
                }

                // Read at click time rather than cached from onViewCreated, so it matches the
                // preference as it is when the button is pressed.
                final int templateId = AppPreferences.getTemplateId(mContext,
                        GraphicsItemUtils.getItemCount());
                // For a template that isAbnormityTemplate flags, only a toast with a 3000 duration
                // is shown and the ratio screen is not opened.
                if (TemplateChecker.isAbnormityTemplate(templateId)) {
                    ToastUtils.show(getString(2131689734),
                            3000);
                    LogUtils.debug("LayoutFragment",
                            "isAbnormityTemplete when click Ratio, return");
                } else {
                    // The ratio screen receives a flag marking the layout panel as its origin,
                    // plus this button's centre as the reveal centre. The Y value is pushed 50 dp
                    // further down.
                    final Bundle args = new BundleBuilder()
                            .putFlag("FROM_LAYOUT")
                            .putInt("CENTRE_X", mBtnRatio.getLeft()
                                    + mBtnRatio.getWidth() / 2)
                            .putInt("CENTRE_Y", mBtnRatio.getTop()
                                    + mBtnRatio.getHeight() / 2
                                    + DimenUtils.dpToPx(mContext, 50.0f)).build();
                    FragmentFactory.addFragment(mActivity,
                            ImageRatioFragment.class, args, false, false);
                }
                // Sent for every click that got past the loading check, whether or not the ratio
                // screen opened.
                Analytics.logEvent(getContext(),
                        "Click_Layout",
                        "Ratio");
            }
        });

    }

    /**
     * Repeats the saved-id lookup from onViewCreated and redraws the whole list with
     * notifyDataSetChanged; both setters run before that redraw so it sees the new position and
     * count together.
     */
    public final void refreshTemplateList() {
        if (templateAdapter == null) {
            return;
        }

        final int savedTemplateId = AppPreferences.getTemplateId(mContext,
                GraphicsItemUtils.getItemCount());
        int templateIndex = Arrays.asList(SelectionLimits.TEMPLATE_IDS[GraphicsItemUtils.getItemCount()])
                .indexOf(savedTemplateId);
        templateAdapter.setSelectedPosition(templateIndex);
        templateAdapter.setPhotoCount(GraphicsItemUtils.getItemCount());
        templateAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses onSelectionCountChanged by showing the item, edit container and background again.
     * Any selection is cleared before the final invalidate, so the redraw shows no selected item.
     */
    @Override
    public final void onCollageCreated() {
        ViewUtils.setVisibility(itemView, View.VISIBLE);
        ViewUtils.setVisibility(adContainer, View.VISIBLE);
        ViewUtils.setVisibility(backgroundView, View.VISIBLE);
        resetEditLayoutView();

        if (gridContainerItem.hasSelectedItem()) {
            gridContainerItem.deselectItem();
        }
        // Runs after the deselect so the redraw shows no highlighted item.
        invalidateEditLayout();
    }

    /**
     * Left empty, so requests to show or hide the tools menu have no effect on this panel.
     */
    @Override
    public final void setToolsMenuVisible(final boolean show) {
    }

    /**
     * When canRefresh is true and the stored ratio for the current key is not exactly 1.0, the
     * ratio is set to 1.0. The presenter then gets a display rect recomputed from maxDisplaySize
     * at ratio 1 with 30 dp padding, and a toast is shown. The template is applied in every case.
     */
    @Override
    public final void onTemplateApplied(final int index,
                                  final PointF[][] pointArrays, boolean canRefresh) {
        if (canRefresh) {
            if (GraphicsItemUtils.getRatio(mContext, GraphicsItemUtils.getRatioKey())
                    != 1.0f) {
                GraphicsItemUtils.setRatio(mContext, 1.0f, GraphicsItemUtils.getRatioKey());
                // 30 dp of padding, e.g. 60 px at density 2.0, passed into the 1:1 display rect.
                final int itemPadding = DimenUtils.dpToPx(mContext, 30.0f);
                ((LayoutPresenter) mPresenter).setDisplayRect(
                        ViewUtils.computeDisplayRect(maxDisplaySize, 1.0f, itemPadding));
                ToastUtils.show(getString(2131689734),
                        3000);
            }
        }
        ((LayoutPresenter) mPresenter).applyTemplate(index, pointArrays);
    }

    /**
     * Hides the edit views while the collage is rebuilt with count photos. The tools menu is
     * enabled only for one photo and shown only below 18.
     */
    @Override
    public final void onSelectionCountChanged(final int count) {
        GraphicsItemUtils.clearSelection();

        ViewUtils.setVisibility(itemView, View.GONE);
        ViewUtils.setVisibility(adContainer, View.GONE);
        ViewUtils.setVisibility(backgroundView, View.GONE);
        resetEditLayout();
        // e.g. count 1 gives enabled and shown, count 5 gives disabled but shown, count 18 gives
        // disabled and hidden.
        setToolsMenuEnabled(count == 1);
        setToolsMenuShown(count < 18);
    }

    /**
     * Left empty; progress of the collage build is not shown on this panel.
     */
    @Override
    public final void onCollageProgress(final int progress) {
    }
}
