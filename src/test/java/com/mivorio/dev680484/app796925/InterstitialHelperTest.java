/*
 * Tests InterstitialHelperBase's pending action through ScriptedAds, a subclass whose ad is always
 * loadable and loaded and whose shows succeed or fail on demand. Shows and actions are logged in
 * order. Per PendingActionMode, the tests expect the action to run once: before or after the show,
 * on the first load, or on the first load or close. A failed show runs it at once, and a new show
 * replaces an action still waiting. The last test checks that the app's own helper never shows yet
 * still runs the action.
 */
package com.mivorio.dev680484.app796925;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperTest {

    /** Plays the ad network: shows succeed or fail as told, and logs each step. */
    static final class ScriptedAds extends InterstitialHelperBase {
        final List<String> log = new ArrayList<>();
        final int mode;
        boolean showWorks = true;

        ScriptedAds(int mode) { this.mode = mode; }

        @Override protected boolean canLoadIn(Context context) { return true; }
        @Override protected boolean canShowIn(Activity context) { return true; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected void load() { }
        @Override protected int getState() { return mode; }

        @Override protected boolean tryShow(Activity activity) {
            log.add(showWorks ? "show" : "failed show");
            return showWorks;
        }

        Runnable action(String name) { return () -> log.add(name); }
    }

    @Test
    public void pendingActionRunsOnceAtTheModesMoment() {
        ScriptedAds before = new ScriptedAds(PendingActionMode.RUN_BEFORE_SHOW);
        // A null activity is enough, since this tryShow ignores it.
        before.show(null, before.action("action"));
        assertEquals(List.of("action", "show"), before.log);

        ScriptedAds after = new ScriptedAds(PendingActionMode.RUN_AFTER_SHOW);
        after.show(null, after.action("action"));
        assertEquals(List.of("show", "action"), after.log);

        ScriptedAds onLoad = new ScriptedAds(PendingActionMode.RUN_ON_LOAD);
        onLoad.show(null, onLoad.action("action"));
        // In RUN_ON_LOAD mode, closing the ad does not run the action.
        onLoad.onAdClosed();
        assertEquals(List.of("show"), onLoad.log);
        onLoad.onAdLoaded();
        // The second load finds no action left, so the log keeps a single action.
        onLoad.onAdLoaded();
        assertEquals(List.of("show", "action"), onLoad.log);

        ScriptedAds onClose = new ScriptedAds(PendingActionMode.RUN_ON_LOAD_OR_CLOSE);
        onClose.show(null, onClose.action("first"));
        // RUN_ON_LOAD_OR_CLOSE runs the first action on close; the second show's action then waits
        // for the load.
        onClose.onAdClosed();
        onClose.show(null, onClose.action("second"));
        onClose.onAdLoaded();
        assertEquals(List.of("show", "first", "show", "second"), onClose.log);
    }

    @Test
    public void aFailedShowRunsAtOnceAndALaterShowReplacesTheAction() {
        ScriptedAds ads = new ScriptedAds(PendingActionMode.RUN_ON_LOAD);
        // This action is still waiting for a load when the next show comes.
        ads.show(null, ads.action("replaced"));
        ads.showWorks = false;
        ads.show(null, ads.action("action"));
        ads.onAdLoaded();
        // "replaced" never runs, and the load adds nothing because the failed show already ran
        // "action".
        assertEquals(List.of("show", "failed show", "action"), ads.log);
    }

    @Test
    public void theAppsHelperShowsNothing() {
        Gallery151237 gallery = Robolectric.setupActivity(Gallery151237.class);
        MivorioActivity.InterstitialHelper helper = new MivorioActivity.InterstitialHelper();
        // "none" is refused by the key check, and any other key by canShowIn returning false.
        assertFalse(helper.shouldShow(gallery, "none"));
        assertFalse(helper.shouldShow(gallery, "interstitial"));
        List<String> ran = new ArrayList<>();
        // show returns false since nothing was shown, yet the action still ran straight away.
        assertFalse(helper.show(gallery, () -> ran.add("action")));
        assertEquals(List.of("action"), ran);
    }
}
