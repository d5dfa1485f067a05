package com.mivorio.dev680484.app796925;

/**
 * The home screen, the app's launcher: the root of the app, so it shows no Up arrow.
 */
public class HomeDashboardActivity extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return true;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }
}
