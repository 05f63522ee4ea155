package com.jalralin.baseutils.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * File checks, deletion and reading whole text files.
 */
public final class FileUtils {
    private static final String TAG = "FileUtils";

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

    /** The file's contents decoded with the charset, or null if it cannot be read. */
    public static String readText(File file, String charset) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(charset);
        } catch (IOException e) {
            LogUtils.error(TAG, "readText failed: " + file, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
