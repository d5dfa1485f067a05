/*
 * Stand-in for the ad service, which is not rebuilt here: no network, no ad. Every ad container
 * is left empty and hidden.
 */
package com.mivorio.dev680484.app796925;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdManager {

    private AdManager() {
    }

    public static void showContentAd(Activity activity, LinearLayout container) {
        hide(container);
    }

    public static void loadAd(Activity activity, LinearLayout container) {
        hide(container);
    }

    public static void loadBanner(Activity activity, LinearLayout container, AdSettings.Placement placement) {
        hide(container);
    }

    public static void onActivityCreate() {
    }

    public static void onInterstitialStateChanged() {
    }

    private static void hide(LinearLayout container) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }
}
