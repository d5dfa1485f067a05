/*
 * Stand-in for the ad service's helper, which is not rebuilt here: one instance, no ads.
 */
package com.mivorio.dev680484.app796925;

import android.content.Context;

public final class AdHelper {

    private static AdHelper instance;

    private AdHelper() {
    }

    public static synchronized AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }
}
