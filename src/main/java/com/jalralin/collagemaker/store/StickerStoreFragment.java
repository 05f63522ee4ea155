package com.jalralin.collagemaker.store;

import android.os.Bundle;
import android.view.View;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Store tab 1: the sticker packs. A sticker panel opens it through setup() with its pack, whose
 * detail page then opens on top.
 */
public class StickerStoreFragment extends StoreListFragment {
    private StickerStoreInfo shownItem;
    private String shownFrom;

    /** Opens the item's detail page once this page is shown; from names the opener. */
    public BaseStoreFragment setup(StickerStoreInfo item, String from) {
        shownItem = item;
        shownFrom = from;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (shownItem != null && getActivity() != null) {
            PurchaseManager page = getPurchaseManager().setStoreBean(shownItem, shownFrom);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.detail_fragment_container, page, page.getClass().getName())
                    .addToBackStack(null).commitAllowingStateLoss();
            shownItem = null;
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.store_tab_stickers;
    }

    @Override
    protected List<StickerStoreInfo> getItems() {
        return new ArrayList<StickerStoreInfo>(StoreManager.getInstance().getStickerInfos());
    }

    @Override
    protected PurchaseManager getPurchaseManager() {
        return new StickerDetailFragment();
    }

    @Override
    protected String getScreenName() {
        return "StickerStoreFragment";
    }
}
