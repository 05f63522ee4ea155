package com.jalralin.collagemaker.storage;

import android.content.Context;

import java.io.File;

/**
 * Where the store unpacks what it downloads: one folder per item, named by its package name, under
 * "store" in the app's external files folder (the internal one when there is no external storage).
 */
public final class StorePathUtils {

    private StorePathUtils() {
    }

    public static String getDownloadPath(Context context, String packageName) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        return new File(new File(root, "store"), packageName).getAbsolutePath();
    }
}
