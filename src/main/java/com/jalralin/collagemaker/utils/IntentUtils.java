package com.jalralin.collagemaker.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.jalralin.collagemaker.R;

import java.io.File;

/**
 * Intents that leave the app: its files as content Uris, apps that may be missing, its store page.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** The file as a content Uri of the app's FileProvider, which other apps may be granted. */
    public static Uri getContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Starts the intent; when no installed app takes it, a toast tells so and the page stays. */
    public static void startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context.getString(R.string.app_not_found), Toast.LENGTH_SHORT);
        }
    }

    /** The app's page in the store. */
    public static String getStoreLink(Context context) {
        return "market://details?id=" + context.getPackageName();
    }

    public static void openStore(Context context) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(context))));
    }
}
