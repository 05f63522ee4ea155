package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Store tab 0: the Pro banner, the remove-ads offer (in StoreActivity) and the sticker packs. The
 * sticker and tattoo screens open it as their store.
 */
public class ProBannerStoreFragment extends StoreListFragment {
    private String sourceTag;

    /** Names the screen that opened this page, for the screen log. */
    public void setSourceTag(String tag) {
        sourceTag = tag;
    }

    @Override
    protected int getTitleId() {
        return R.string.store_tab_pro;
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
        return sourceTag == null ? "ProBannerStoreFragment" : "ProBannerStoreFragment/" + sourceTag;
    }
}
