package com.jalralin.collagemaker.activity.fragment.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Switches the panels of one FragmentManager (a tool's child manager): adds, shows, hides and
 * removes them by class. Each panel is tagged with its class name.
 */
public final class FragmentSwitchUtils {
    private FragmentSwitchUtils() {
    }

    /** Adds the panel into the container, tagged with the class name. */
    public static void addFragment(FragmentManager manager, Fragment fragment, Class<?> fragmentClass,
                                   int containerId) {
        manager.beginTransaction().add(containerId, fragment, fragmentClass.getName())
                .commitAllowingStateLoss();
    }

    /** Shows or hides the panel of that class; nothing happens when there is none. */
    public static void showFragment(FragmentManager manager, Class<?> fragmentClass, boolean show) {
        Fragment fragment = FragmentFactory.findFragment(manager, fragmentClass);
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        if (show) {
            transaction.show(fragment);
        } else {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Makes the panel of that class the one shown in the container: the existing one is shown, or
     * newInstance is added when there is none, and the container's other panels are hidden.
     */
    public static void showFragment(FragmentManager manager, Fragment newInstance,
                                    Class<?> fragmentClass, int containerId) {
        Fragment fragment = FragmentFactory.findFragment(manager, fragmentClass);
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : manager.getFragments()) {
            if (other != fragment && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        if (fragment == null) {
            transaction.add(containerId, newInstance, fragmentClass.getName());
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /** Removes the panel of that class, if there is one. */
    public static void removeFragment(FragmentManager manager, Class<?> fragmentClass) {
        Fragment fragment = FragmentFactory.findFragment(manager, fragmentClass);
        if (fragment != null) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
