package com.jalralin.collagemaker.activity.fragment.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/** Asks whether a fragment of a class (tagged with its class name) is open or on screen. */
public final class FragmentExistUtils {
    private FragmentExistUtils() {
    }

    /** True when the activity has a fragment of that class added, shown or hidden. */
    public static boolean isFragmentAdded(FragmentActivity activity, Class<?> fragmentClass) {
        Fragment fragment = FragmentFactory.findFragment(activity, fragmentClass);
        return fragment != null && fragment.isAdded();
    }

    /** True when the activity's fragment of that class is added and visible. */
    public static boolean isFragmentVisible(FragmentActivity activity, Class<?> fragmentClass) {
        return isFragmentVisible(activity.getSupportFragmentManager(), fragmentClass);
    }

    /** True when the manager's fragment of that class is added and visible. */
    public static boolean isFragmentVisible(FragmentManager manager, Class<?> fragmentClass) {
        Fragment fragment = FragmentFactory.findFragment(manager, fragmentClass);
        return fragment != null && fragment.isVisible();
    }
}
