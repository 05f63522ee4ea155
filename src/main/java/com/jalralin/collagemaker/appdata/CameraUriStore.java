package com.jalralin.collagemaker.appdata;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Gives back the camera photo's Uri that the gallery saved in its state, so a camera result that
 * arrives after the fragment was recreated still finds the photo.
 */
public final class CameraUriStore {
    /** The key ImageGalleryFragment.onSaveInstanceState writes; "" means no photo is pending. */
    private static final String KEY_IMAGE_PATH_FROM_CAMERA = "IMAGE_PATH_FROM_CAMERA";

    private CameraUriStore() {
    }

    /** The saved Uri, or null for a null bundle or an empty or missing value. */
    public static Uri restoreUri(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        String uri = bundle.getString(KEY_IMAGE_PATH_FROM_CAMERA);
        return TextUtils.isEmpty(uri) ? null : Uri.parse(uri);
    }
}
