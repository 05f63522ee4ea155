package com.jalralin.baseutils.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store about new files.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** Has the media scanner index the file, so galleries list it. */
    public static void scanFile(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
