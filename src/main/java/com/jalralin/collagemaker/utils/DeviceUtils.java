package com.jalralin.collagemaker.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * What the device can do.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** True on devices the system marks as low on memory. */
    public static boolean isLowEndDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }
}
