/*
 * Describes one row of the settings list, with a layout type, an action code, a title and a
 * subtitle. buildItems assembles the full ordered list from resources, preferences, billing state
 * and screen size. SettingsAdapter uses type to choose a row layout and code to tell callers which
 * row was tapped.
 */
package com.jalralin.collagemaker.activity.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.jalralin.baseutils.utils.DimenUtils;
import com.jalralin.collagemaker.appdata.AppPreferences;
import com.jalralin.collagemaker.store.billing.BillingUtils;
import com.jalralin.collagemaker.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置项
 */
public final class SettingItem {


    /**
     * Row layout selector read by SettingsAdapter: 0 is a single-line title, 1 is a title with a
     * subtitle, and 3 is a button row.
     */
    private int type;
    /**
     * Identifier handed out through SettingsAdapter.getCodeAt, so callers react to a code rather
     * than a list position.
     */
    private int code;

    private String title;
    private String subtitle;

    private SettingItem(int type, int code, String title, String subtitle) {
        this.type = type;
        this.code = code;
        this.title = title;
        this.subtitle = subtitle;
    }

    public final int getType() {
        return this.type;
    }

    final int getCode() {
        return this.code;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Builds a label followed by the package's versionName. It returns null if the package manager
     * cannot find this package, which leaves that row's subtitle null.
     */
    private static String getVersionText(Context context) {
        String ret = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // 当前应用的版本名称
            ret = context.getString(2131689972) + " " + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Builds the list fresh on every call, so preference, locale and billing changes show up when
     * SettingsAdapter reloads it.
     */
    static List<SettingItem> buildItems(Context context) {
        ArrayList<SettingItem> items = new ArrayList<SettingItem>();
        Resources res = context.getResources();
        // Position 0 depends on billing state. Non-pro users get a button row (type 3, code 14);
        // pro users get a plain single-line row (type 0, code 0).
        if (!BillingUtils.isPro(context)) {
            items.add(new SettingItem(3, 14, res.getString(2131689873), ""));
        } else {
            items.add(new SettingItem(0, 0, res.getString(2131689955), ""));
        }
        // The subtitle shows one of two strings depending on whether auto-save is enabled.
        items.add(new SettingItem(1, 11, res.getString(2131689902), res.getString(AppPreferences.isAutoSaveEnabled(context) ? 2131689717 : 2131689888)));
        items.add(new SettingItem(1, 1, res.getString(2131689957), LocaleUtils.getLocaleName(context)));
        items.add(new SettingItem(1, 3, res.getString(2131689903), res.getString(2131689905)));
        items.add(new SettingItem(1, 2, res.getString(2131689967), AppPreferences.getSupportEmail(context)));
        items.add(new SettingItem(1, 4, res.getString(2131689954), res.getString(2131689953)));
        items.add(new SettingItem(1, 5, res.getString(2131689969), res.getString(2131689968)));
        items.add(new SettingItem(1, 7, res.getString(2131689963), res.getString(2131689962)));
        items.add(new SettingItem(1, 8, res.getString(2131689950), getVersionText(context)));
        // These three rows, with literal titles, are added only when the screen is not classed as
        // large. This makes 12 rows instead of 9.
        if (!DimenUtils.isLargeScreen(context)) {
            items.add(new SettingItem(1, 9, "Consume Purchases", ""));
            items.add(new SettingItem(1, 10, "广告源调整", ""));
            items.add(new SettingItem(1, 12, "ABTesting", ""));
        }
        return items;
    }
}
