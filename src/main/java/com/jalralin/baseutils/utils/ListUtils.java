package com.jalralin.baseutils.utils;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Path lists and path parts.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** Removes null and empty entries from the list in place; a null list is left alone. */
    public static void removeEmpty(List<String> list) {
        if (list == null) {
            return;
        }
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.isEmpty(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /** The folder part of a path: "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM". */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        int index = path.lastIndexOf('/');
        if (index > 0) {
            return path.substring(0, index);
        }
        return index == 0 ? "/" : "";
    }

    /** The last segment of a path: "/sdcard/DCIM" gives "DCIM". */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
