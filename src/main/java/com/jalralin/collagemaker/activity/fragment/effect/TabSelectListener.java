/*
 * Keeps the fragment's tabIndex in step with the top tabs and animates between the two panels. Tab
 * 0 brings filterPanel back, while tab 1 moves forward to effectPanel and reloads its seek bar
 * from adjustFilter, which may have changed while it was hidden. onTabChanged() runs after every
 * selection.
 */
package com.jalralin.collagemaker.activity.fragment.effect;

import android.support.design.widget.TabLayout;

import com.jalralin.baseutils.utils.ViewAnimUtils;

final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    private final BaseEditFragment fragment;

    TabSelectListener(BaseEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        fragment.tabIndex = tab.getPosition();
        switch (fragment.tabIndex) {
            case 0:
                ViewAnimUtils.switchViewsBackward(fragment, fragment.effectPanel, fragment.filterPanel);
                break;
            case 1:
                ViewAnimUtils.switchViewsForward(fragment, fragment.filterPanel, fragment.effectPanel);
                fragment.updateFilterSeekBar();
                break;
        }
        fragment.onTabChanged();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
    }
}
