package com.jalralin.collagemaker.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.collagemaker.activity.CollageMakerApplication;

/**
 * Toasts shown with the application context, on the main thread.
 */
public final class ToastUtils {
    private static final String TAG = "ToastUtils";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    /**
     * Shows the text. The duration is Toast.LENGTH_SHORT or LENGTH_LONG, or a time in ms, which
     * picks the nearer of the two (short is about 2 s, long about 3.5 s).
     */
    public static void show(final String text, int duration) {
        final int length = duration == Toast.LENGTH_LONG || duration > 2750
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable showToast = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CollageMakerApplication.getInstance(), text, length).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            MAIN_HANDLER.post(showToast);
        }
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    /** Logs a caught exception with its stack trace. */
    public static void report(Exception e) {
        LogUtils.error(TAG, "caught exception", e);
    }
}
