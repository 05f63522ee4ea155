/*
 * Provides four store pages to a ViewPager, each a different store fragment, in a fixed order.
 * getItem creates a new fragment for a position and gives it the shared argument Bundle.
 * getPageTitle returns the matching localized tab title.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalralin.collagemaker.store.BackgroundStoreFragment;
import com.jalralin.collagemaker.store.ImportFontsStoreFragment;
import com.jalralin.collagemaker.store.ProBannerStoreFragment;
import com.jalralin.collagemaker.store.StickerStoreFragment;
import com.jalralin.collagemaker.utils.ViewUtils;

/**
 * 商店Adapter
 */
public final class StorePagerAdapter extends FragmentPagerAdapter {
    private Context context;
    /**
     * The same Bundle instance is set as the arguments of every page fragment, when it is
     * non-null.
     */
    private Bundle arguments;

    public StorePagerAdapter(Context c, FragmentManager fm, Bundle args) {
        super(fm);
        this.context = c;
        this.arguments = args;
    }

    @Override
    public final Fragment getItem(int position) {
        // Positions outside 0 to 3 leave f null; getCount limits the pager to those four
        // positions.
        Fragment f = null;
        switch (position) {
            case 0: {
                f = new ProBannerStoreFragment();
            }
            break;
            case 1: {
                f = new StickerStoreFragment();
            }
            break;
            case 2: {
                f = new ImportFontsStoreFragment();
            }
            break;
            case 3: {
                f = new BackgroundStoreFragment();
            }
            break;
        }
        // Arguments are attached only when a fragment was created and a Bundle was supplied.
        if (f != null && arguments != null) {
            f.setArguments(arguments);
        }
        return f;
    }

    @Override
    public final int getCount() {
        return 4;
    }
    @Override
    public final CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return ViewUtils.getLocalizedString(context, 2131689995);
            case 1:
                return ViewUtils.getLocalizedString(context, 2131689663);
            case 2:
                return ViewUtils.getLocalizedString(context, 2131689674);
            case 3:
                String title = ViewUtils.getLocalizedString(context, 2131689535);
                // A localized title equal to "BACKGROUND", ignoring case, is shortened to "BG";
                // any other text is used as is.
                if (title.equalsIgnoreCase("BACKGROUND")) {
                    title = "BG";
                }
                return title;
        }
        return super.getPageTitle(position);
    }
}
