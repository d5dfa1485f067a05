package com.mivorio.dev680484.app796925;

import android.content.Context;
import android.content.Intent;

/**
 * Builds the app's own share intent, and says whether the wallpaper action is offered.
 */
public final class ShareIntentFactory {

    private ShareIntentFactory() {
    }

    /** A share_using chooser of a text that names the app and its store page. */
    public static Intent createShareIntent(Context context) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text,
                context.getString(R.string.app_name), link));
        return Intent.createChooser(send, context.getString(R.string.share_using));
    }

    public static boolean disablesWallpaper() {
        return false;
    }

    public static boolean isWallpaperDisabled() {
        return disablesWallpaper();
    }
}
