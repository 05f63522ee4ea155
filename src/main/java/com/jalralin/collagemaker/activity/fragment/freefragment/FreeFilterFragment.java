package com.jalralin.collagemaker.activity.fragment.freefragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.baseutils.utils.ItemClickSupport;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.ImageFreeActivity;
import com.jalralin.collagemaker.activity.adapter.EffectAdapter;
import com.jalralin.collagemaker.activity.fragment.effect.BaseEditFragment;
import com.jalralin.collagemaker.activity.fragment.utils.FragmentFactory;
import com.jalralin.collagemaker.filter.FilterRenderer;
import com.jalralin.collagemaker.filter.bean.FilterInfo;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItem;
import com.jalralin.collagemaker.photoproc.freeitem.FreeItemManager;
import com.jalralin.collagemaker.photoproc.graphicsitems.GraphicsItemUtils;
import com.jalralin.collagemaker.photoproc.graphicsitems.ImageItem;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.utils.ViewUtils;

import jp.co.cyberagent.android.gpuimage.AdjustFilter;

/**
 * The filter screen of the selected photo (both editors open it from their filter button): a
 * preset from the list, its intensity (a second tap on it), and the adjustments, rendered in
 * software onto the photo, which shows and saves the result. "Original" drops them all. A preset
 * of a locked store pack is shown on the photo with the store banner, and dropped again when the
 * screen closes. Apply closes the screen.
 */
public class FreeFilterFragment extends BaseEditFragment {
    private ImageItem item;
    /** The free board's selected photo when the free editor opened the screen (item is null then). */
    private FreeItem freeItem;
    private FilterState state;
    private EffectAdapter effectAdapter;

    /** The photo's filter, kept on its ImageItem for the next opening. */
    private static final class FilterState {
        FilterInfo filter;
        int position;
        AdjustFilter adjust = new AdjustFilter();
    }

    @Override
    protected String getLogTag() {
        return "FreeFilterFragment";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_filter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        freeItem = activity instanceof ImageFreeActivity ? FreeItemManager.getInstance().getSelectedItem() : null;
        item = freeItem == null ? GraphicsItemUtils.getSelectedImageItem() : null;
        if (freeItem == null && !GraphicsItemUtils.isValidImageItem(item)) {
            FragmentFactory.removeFragment(activity, FreeFilterFragment.class);
            return;
        }
        Object saved = freeItem != null ? freeItem.getFilterState() : item.getFilterState();
        state = saved instanceof FilterState ? (FilterState) saved : new FilterState();
        adjustFilter = state.adjust;
        panelState = state.filter == null ? 0 : 1;
        initViews();

        Bitmap photo = freeItem != null ? freeItem.getBitmap() : item.getBitmap();
        float scale = 128f / Math.max(photo.getWidth(), photo.getHeight());
        Bitmap thumbnail = Bitmap.createScaledBitmap(photo, Math.max(1, Math.round(photo.getWidth() * scale)),
                Math.max(1, Math.round(photo.getHeight() * scale)), true);
        effectAdapter = new EffectAdapter(appContext, getFilterList(), thumbnail);
        effectAdapter.setSelectedPosition(state.position);
        effectList.setAdapter(effectAdapter);
        ItemClickSupport.addTo(effectList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, RecyclerView.ViewHolder holder, int position) {
                if (position != RecyclerView.NO_POSITION) {
                    selectFilter(position);
                }
            }
        });
        updateEffectChecks();
    }

    private void selectFilter(int position) {
        if (position == state.position && state.filter != null) {
            showOpacityPanel();
            return;
        }
        state.position = position;
        if (position == 0) {
            state.filter = null;
            state.adjust = adjustFilter = new AdjustFilter();
            panelState = 0;
            updateFilterSeekBar();
        } else {
            state.filter = effectAdapter.getItem(position);
            panelState = 1;
        }
        effectAdapter.setSelectedPosition(position);
        updateOpacityPanel();
        if (isPresetLocked()) {
            showProPanel(findPack(), state.filter.name);
        } else {
            hideProPanel();
        }
        onFilterChanged();
    }

    /** The loaded catalog's store pack that the chosen preset belongs to, or null. */
    private StickerStoreInfo findPack() {
        for (StickerStoreInfo info : StoreManager.getInstance().getAllItems()) {
            if (info.packageName.equals(state.filter.packageName)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Whether the chosen preset belongs to a locked store pack. A pack that no loaded catalog lists
     * (none loaded yet) is not known to be free, so it counts as locked.
     */
    private boolean isPresetLocked() {
        if (state == null || state.filter == null || state.filter.packageName == null) {
            return false;
        }
        StickerStoreInfo pack = findPack();
        return pack == null || BillingUtils.isLocked(appContext, pack.packageName);
    }

    @Override
    protected void onFilterChanged() {
        if (freeItem != null) {
            freeItem.setFilteredBitmap(FilterRenderer.render(freeItem.getBitmap(), state.filter, adjustFilter), state);
        } else {
            item.setFilteredBitmap(FilterRenderer.render(item.getBitmap(), state.filter, adjustFilter), state);
        }
        View itemView = activity.findViewById(freeItem != null ? R.id.free_item_view : R.id.item_view);
        if (itemView != null) {
            itemView.invalidate();
        }
        updateEffectChecks();
    }

    @Override
    protected void onSeekChanged() {
        onFilterChanged();
    }

    public void onClickBtnApply(View view) {
        FragmentFactory.removeFragment(activity, FreeFilterFragment.class);
    }

    @Override
    public void onDestroyView() {
        GraphicsItemUtils.setCompareState(false);
        if (isPresetLocked()) {
            // A locked preset is only previewed: the photo keeps it only once the pack is unlocked.
            state.filter = null;
            state.position = 0;
            panelState = 0;
            onFilterChanged();
        }
        ViewUtils.setVisible(compareButton, false);
        super.onDestroyView();
    }
}
