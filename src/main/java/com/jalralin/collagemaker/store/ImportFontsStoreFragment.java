package com.jalralin.collagemaker.store;

import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Store tab 2: the fonts. Outside StoreActivity its second row is the font import banner.
 */
public class ImportFontsStoreFragment extends StoreListFragment {

    @Override
    protected int getTitleId() {
        return R.string.store_tab_fonts;
    }

    @Override
    protected List<StickerStoreInfo> getItems() {
        return new ArrayList<StickerStoreInfo>(StoreManager.getInstance().getFontList());
    }

    @Override
    protected String getScreenName() {
        return "ImportFontsStoreFragment";
    }
}
