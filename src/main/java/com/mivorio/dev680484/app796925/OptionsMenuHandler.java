package com.mivorio.dev680484.app796925;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Options menu items shared by all screens.
 */
public final class OptionsMenuHandler {

    private OptionsMenuHandler() {
    }

    /** Up finishes the screen; any other item is left to the caller. */
    public static boolean handleItemSelected(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /** The photo index that the screen was started at, else -1. */
    public static int getStartIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
