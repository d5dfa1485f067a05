package com.mivorio.dev680484.app796925;

import android.app.Activity;
import android.content.Intent;

/**
 * How the wallpaper is set. The photo always goes through the "set as" chooser; when no app takes
 * it, the system's wallpaper picker is the fallback where the device has one.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    public static boolean forcesAttachIntent() {
        return true;
    }

    public static boolean prefersChooser() {
        return forcesAttachIntent();
    }

    public static boolean hasWallpaperFallback() {
        MivorioApplication app = MivorioApplication.getInstance();
        return app != null && new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(app.getPackageManager()) != null;
    }

    public static boolean hasFallbackHandler() {
        return hasWallpaperFallback();
    }

    public static void showWallpaperFallback(Activity activity) {
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    public static void launchFallbackHandler(Activity activity) {
        showWallpaperFallback(activity);
    }
}
