/*
 * Builds three horizontal lists, one for each background group: colours, gradients and patterns.
 * Each list has its own PatternAdapter, given the collage's current background source. A tap
 * passes the item and its position to the BackgroundPresenter, then selects that position in the
 * tapped row and clears the other rows.
 */
package com.jalralin.collagemaker.activity.fragment.imagefragment;

import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.baseutils.utils.ItemClickSupport;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.adapter.PatternAdapter;
import com.jalralin.collagemaker.activity.adapter.SpaceItemDecoration;
import com.jalralin.collagemaker.model.gradient.GradientItemManager;
import com.jalralin.collagemaker.mvp.base.BasePresenter;
import com.jalralin.collagemaker.mvp.presenter.BackgroundPresenter;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.GridContainerItem;

/**
 * The background tab of the collage panel: rows of solid colours, gradients and patterns. A tap
 * fills the collage behind its cells and marks the pick in its row alone.
 */
public class BackgroundFragment extends BaseAttachFragment {
    /**
     * GROUPS, PREFIXES and LIST_IDS are parallel arrays. Index i gives a row's group, the prefix
     * its adapter gets, and its list view.
     */
    private static final String[] GROUPS = {
            GradientItemManager.GROUP_COLOR, GradientItemManager.GROUP_GRADIENT, GradientItemManager.GROUP_PATTERN};
    private static final String[] PREFIXES = {"C", "G", "P"};
    private static final int[] LIST_IDS = {R.id.bg_color_list, R.id.bg_gradient_list, R.id.bg_pattern_list};
    /**
     * Holds one adapter per row, filled in onViewCreated. The click handler reads all of them to
     * move the selection.
     */
    private final PatternAdapter[] adapters = new PatternAdapter[GROUPS.length];

    @Override
    protected BasePresenter createPresenter() {
        return new BackgroundPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_background;
    }

    @Override
    protected String getFragmentName() {
        return "BackgroundFragment";
    }

    /** The collage panel sizes the collage. */
    @Override
    protected Rect computeMaxDisplaySize(int width, int height) {
        return null;
    }

    @Override
    protected boolean shouldApplyScale() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridContainerItem grid = GraphicsItemUtils.getGridContainerItem();
        // The source is null when there is no grid container item. It is passed to every adapter
        // as the current background.
        Uri source = grid != null ? grid.getBackgroundSource() : null;
        for (int i = 0; i < GROUPS.length; i++) {
            // A final copy of i, so that each row's click listener knows which adapter it belongs
            // to.
            final int row = i;
            RecyclerView list = view.findViewById(LIST_IDS[i]);
            list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // Puts 6 dp of spacing between items, converted to pixels for this screen.
            list.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(mContext, 6f), true));
            adapters[i] = new PatternAdapter(mContext, GROUPS[i], source, PREFIXES[i]);
            list.setAdapter(adapters[i]);
            ItemClickSupport.addTo(list).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
                    // A tap during a layout change can report NO_POSITION, and it is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ((BackgroundPresenter) mPresenter).setBackground(
                            adapters[row].getItem(position), position);
                    for (int j = 0; j < adapters.length; j++) {
                        // Only the tapped row keeps a selection; -1 clears the others. For a tap
                        // on the second gradient, row 1 gets 1 and rows 0 and 2 get -1.
                        adapters[j].setSelectedIndex(j == row ? position : -1);
                    }
                }
            });
        }
    }
}
