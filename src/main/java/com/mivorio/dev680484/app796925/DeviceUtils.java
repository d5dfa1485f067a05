package com.mivorio.dev680484.app796925;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen facts.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** A tablet's smallest width is 600 dp or more. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The screen's width in portrait, its shorter side, in pixels. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
