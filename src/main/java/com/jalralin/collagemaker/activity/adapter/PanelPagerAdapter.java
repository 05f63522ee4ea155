package com.jalralin.collagemaker.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalralin.collagemaker.activity.fragment.stickerfragment.BaseStickerPanel;
import com.jalralin.collagemaker.store.StoreManager;
import com.jalralin.collagemaker.store.bean.StoreItemDetail;
import com.jalralin.collagemaker.utils.StoreItemInfoUtils;

/**
 * The pages of a sticker picker (category 1) or tattoo picker (category 2), from BaseStickerPanel's
 * page lists. Every page is rebuilt after notifyDataSetChanged, since the lists may have changed.
 */
public class PanelPagerAdapter extends FragmentStatePagerAdapter {
    private final int category;

    public PanelPagerAdapter(FragmentManager manager, int category) {
        super(manager);
        this.category = category;
    }

    @Override
    public Fragment getItem(int position) {
        return BaseStickerPanel.createPanel(category, BaseStickerPanel.getStickerName(position), position);
    }

    @Override
    public int getCount() {
        return BaseStickerPanel.getPanelCount();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /** The pack's name from the catalog, else its key. */
    @Override
    public CharSequence getPageTitle(int position) {
        StoreItemDetail detail = StoreItemInfoUtils.getItemDetail(StoreManager.getInstance().getStickerInfo(category, position));
        return detail != null ? detail.title : BaseStickerPanel.getStickerUrl(position);
    }

    /** The page's tab icon, or 0 for none. */
    public int getPageIcon(int position) {
        return BaseStickerPanel.getStickerId(position);
    }
}
