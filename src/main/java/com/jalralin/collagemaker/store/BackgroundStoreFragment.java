/*
 * Fills the store's background tab with the StoreListFragment list page, its background title, and
 * the catalog's background packs as rows.
 */
package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Store tab 3: the background packs.
 */
public class BackgroundStoreFragment extends StoreListFragment {

    @Override
    protected int getTitleId() {
        return R.string.store_tab_backgrounds;
    }

    @Override
    protected List<StickerStoreInfo> getItems() {
        // A shallow copy of the manager's background list as it stands now.
        return new ArrayList<StickerStoreInfo>(StoreManager.getInstance().getBackgroundList());
    }

    @Override
    protected String getScreenName() {
        return "BackgroundStoreFragment";
    }
}
