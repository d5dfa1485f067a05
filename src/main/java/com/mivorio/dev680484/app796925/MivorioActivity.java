package com.mivorio.dev680484.app796925;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.Window;

/**
 * Base of every screen. Subclasses override the steps under either of two names; one name of each
 * pair calls the other.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
        if (!usesActionBar() && !hasToolbar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        if (!checkLicense()) {
            finish();
        }
    }

    /** The theme that the manifest gives this activity, else the application's. */
    protected int getThemeResource() {
        try {
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected boolean usesActionBar() {
        return true;
    }

    protected boolean hasToolbar() {
        return false;
    }

    protected String getTitleText() {
        return String.valueOf(getTitle());
    }

    protected String getScreenName() {
        return getClass().getSimpleName();
    }

    protected boolean shouldShowInterstitial() {
        return false;
    }

    protected boolean checkLicense() {
        return new AccessChecker().isAllowed(this, "none");
    }

    protected void setContentLayout() {
    }

    protected void initLayout() {
        setContentLayout();
    }

    /** Content view, toolbar, title, then ads. Called by subclasses after super.onCreate. */
    public void setupActivity() {
        initLayout();
        if (hasToolbar()) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            if (toolbar != null) {
                setSupportActionBar(toolbar);
                ActionBar ab = getSupportActionBar();
                if (ab != null) {
                    ab.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
        setTitle(getTitleText());
        setupAds();
    }

    public void initializeLayout() {
        setupActivity();
    }

    public void loadBannerAd() {
    }

    public void setupAds() {
        loadBannerAd();
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    public String[] getActivityClassNames() {
        return getActivityClasses();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHandler.handleItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Decides whether a screen may open under a licence policy. "none" asks for no licence. Any
     * other policy needs a licence service, which this build does not have, so it is refused.
     */
    public static class AccessChecker {
        public boolean isAllowed(Activity activity, String policy) {
            return "none".equals(policy);
        }
    }

    /**
     * Interstitial helper of the screens. The ad service is a stand-in here (see stubs/): nothing
     * loads or shows.
     */
    public static class InterstitialHelper extends InterstitialHelperBase {

        public boolean shouldShow(Activity activity, String key) {
            return !"none".equals(key) && canShowIn(activity) && isLoaded();
        }

        @Override
        protected boolean canLoadIn(Context context) {
            return false;
        }

        @Override
        protected boolean canShowIn(Activity context) {
            return false;
        }

        @Override
        protected boolean isLoaded() {
            return false;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean tryShow(Activity activity) {
            return false;
        }

        @Override
        protected int getState() {
            return PendingActionMode.RUN_AFTER_SHOW;
        }
    }
}
