/*
 * Shared flow for interstitial ad helpers: subclasses load, show and report the state of the ad,
 * while show, onAdLoaded and onAdClosed decide when to run one pending action according to the
 * mode getState returns. A stored action runs at most once because it is cleared after running,
 * and AdManager is notified at each decision point. Static fields let a broadcast receiver record
 * the audio item reported as paused while a pause is awaited.
 */
package com.mivorio.dev680484.app796925;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base class for interstitial ad helpers.
 */
public abstract class InterstitialHelperBase {

    private Runnable pendingAction;
    boolean adReady = true;

    protected abstract boolean canLoadIn(Context context);

    protected abstract boolean canShowIn(Activity context);

    protected abstract boolean isLoaded();

    protected abstract void load();

    protected abstract boolean tryShow(Activity activity);

    /**
     * Returns one of the {@link PendingActionMode} values.
     */
    protected abstract int getState();

    protected void onActivityReady(Activity activity) {

    }

    public String getDefaultKey() {
        return "developer_forgot_about_this_one";
    }

    /**
     * Tries to show the ad; the pending action runs when the current mode allows it
     * or when the ad could not be shown.
     */
    public boolean show(Activity activity, Runnable pendingAction) {
        // Storing replaces any action still waiting from an earlier call, which then never runs.
        this.pendingAction = pendingAction;

        if (getState() == PendingActionMode.RUN_BEFORE_SHOW) {
            runPendingAction();
            AdManager.onInterstitialStateChanged();
        }

        boolean result = tryShow(activity);

        // In RUN_BEFORE_SHOW the action was already cleared above, so it does not run twice; in
        // any mode a failed show runs whatever action is still waiting.
        if (!result || getState() == PendingActionMode.RUN_AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialStateChanged();
        }

        return result;
    }

    /**
     * Subclasses call this when their ad finishes loading; both on-load modes run the waiting
     * action here.
     */
    protected final void onAdLoaded() {
        if (getState() == PendingActionMode.RUN_ON_LOAD || getState() == PendingActionMode.RUN_ON_LOAD_OR_CLOSE) {
            runPendingAction();
        }

        AdManager.onInterstitialStateChanged();
    }

    /**
     * Only RUN_ON_LOAD_OR_CLOSE runs the action here, covering an action still waiting when the ad
     * is dismissed.
     */
    protected final void onAdClosed() {
        if (getState() == PendingActionMode.RUN_ON_LOAD_OR_CLOSE) {
            runPendingAction();
        }

        AdManager.onInterstitialStateChanged();
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * awaitingPause gates the receiver: only the first Paused broadcast after it becomes true is
     * recorded, and that broadcast resets it.
     */
    static boolean awaitingPause;
    static AudioItem pausedAudioItem;
    static Context appContext;

    /**
     * Remembers the paused audio item while a pause is awaited.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String action = intent.getStringExtra("");
                // Enum valueOf throws for a name that is not a State constant, so the extra must
                // carry an exact constant name.
                AudioStateBroadcast.State state = AudioStateBroadcast.State.valueOf(action);
                switch (state) {
                    case Paused:
                        if (awaitingPause) {
                            pausedAudioItem = intent.getParcelableExtra("");
                            awaitingPause = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;

}
