package com.jalralin.collagemaker.activity.fragment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.R;
import com.jalralin.collagemaker.activity.FileSelectorActivity;
import com.jalralin.collagemaker.activity.fragment.commonfragment.AllowStorageAccessFragment;
import com.jalralin.collagemaker.activity.fragment.commonfragment.SubscribeProFragment;
import com.jalralin.collagemaker.store.bean.StickerStoreInfo;

/**
 * Opens, finds and closes the app's fragments on an activity's support FragmentManager. Each
 * fragment is tagged with its class name, and a back-stack entry, when one is made, carries the
 * same name, so later calls find it by class. Transactions commit allowing state loss.
 */
public final class FragmentFactory {
    private static final String TAG = "FragmentFactory";
    /** The request code of a font import started from the store. */
    private static final int REQUEST_IMPORT_FONT = 7;

    private FragmentFactory() {
    }

    /**
     * Opens the fragment in the editors' panel container (R.id.panel_container). With replace it
     * takes the place of what the container holds, otherwise it goes on top.
     */
    public static void addFragment(FragmentActivity activity, Class<?> fragmentClass, Bundle args,
                                   boolean addToBackStack, boolean replace) {
        addFragment(activity, fragmentClass, args, R.id.panel_container, addToBackStack, replace);
    }

    /** Opens the fragment on top of what the given container holds. */
    public static void addFragment(FragmentActivity activity, Class<?> fragmentClass, Bundle args,
                                   int containerId, boolean addToBackStack) {
        addFragment(activity, fragmentClass, args, containerId, addToBackStack, false);
    }

    private static void addFragment(FragmentActivity activity, Class<?> fragmentClass, Bundle args,
                                    int containerId, boolean addToBackStack, boolean replace) {
        String tag = fragmentClass.getName();
        Fragment fragment = Fragment.instantiate(activity, tag, args);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (replace) {
            transaction.replace(containerId, fragment, tag);
        } else {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The activity's fragment of that class, or null. */
    public static Fragment findFragment(FragmentActivity activity, Class<?> fragmentClass) {
        return findFragment(activity.getSupportFragmentManager(), fragmentClass);
    }

    /** The fragment of that class in the given manager (e.g. a child manager), or null. */
    public static Fragment findFragment(FragmentManager manager, Class<?> fragmentClass) {
        return manager.findFragmentByTag(fragmentClass.getName());
    }

    /** How many fragments are open on the back stack. */
    public static int getFragmentCount(FragmentActivity activity) {
        return activity.getSupportFragmentManager().getBackStackEntryCount();
    }

    /**
     * Closes the fragment of that class. context must be the activity (or wrap it). One opened
     * onto the back stack is popped with what lies above it; any other is removed.
     */
    public static void removeFragment(Context context, Class<?> fragmentClass) {
        FragmentActivity activity = findActivity(context);
        if (activity == null) {
            LogUtils.error(TAG, "removeFragment: no activity in " + context);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        String tag = fragmentClass.getName();
        // popBackStack may not run once the state is saved; the fragment is removed then.
        if (!manager.isStateSaved() && isOnBackStack(manager, tag)) {
            manager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            FragmentSwitchUtils.removeFragment(manager, fragmentClass);
        }
    }

    /** Closes the fragment opened last onto the back stack. */
    public static void popFragment(FragmentActivity activity) {
        FragmentManager manager = activity.getSupportFragmentManager();
        if (!manager.isStateSaved()) {
            manager.popBackStack();
        }
    }

    /** Shows message in a dialog with an OK button; code is the caller's error code, logged. */
    public static void showErrorDialog(AppCompatActivity activity, String message, int code) {
        LogUtils.error(TAG, "error " + code + ": " + message);
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private static boolean isOnBackStack(FragmentManager manager, String name) {
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(manager.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    private static FragmentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
    /** Asks the user to allow storage access before the system asks; returns the page. */
    public static AllowStorageAccessFragment showAllowStorageAccessFragment(AppCompatActivity activity) {
        AllowStorageAccessFragment fragment = new AllowStorageAccessFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.full_screen_fragment_container, fragment, AllowStorageAccessFragment.class.getName())
                .addToBackStack(AllowStorageAccessFragment.class.getName()).commitAllowingStateLoss();
        return fragment;
    }

    /** The system's settings page of this app, where a denied permission can be granted. */
    public static void showStoragePermissionSettings(AppCompatActivity activity) {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /**
     * The unlock page of a locked item: the pro page, opened with PRO_FROM
     * "Unlock_<packageName>".
     */
    public static void showUnlockFragment(AppCompatActivity activity, StickerStoreInfo item) {
        Bundle args = new Bundle();
        args.putString("PRO_FROM", "Unlock_" + item.packageName);
        addFragment(activity, SubscribeProFragment.class, args, R.id.full_screen_fragment_container, true);
    }

    /** Imports a font file from the device (FileSelectorActivity answers with FONT_PATH). */
    public static void showImportFontFragment(AppCompatActivity activity, StickerStoreInfo item) {
        activity.startActivityForResult(new Intent(activity, FileSelectorActivity.class), REQUEST_IMPORT_FONT);
    }
}
