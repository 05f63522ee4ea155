package com.jalralin.baseutils.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * File checks and deletion.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** False for a null or empty path, otherwise whether the file exists. */
    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Deletes the folder with everything in it; a missing folder is left alone. */
    public static void deleteFolder(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteRecursively(new File(path));
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** True for a font file name (.ttf or .otf, any letter case). */
    public static boolean isFontFile(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.ENGLISH);
        return lower.endsWith(".ttf") || lower.endsWith(".otf");
    }
}
