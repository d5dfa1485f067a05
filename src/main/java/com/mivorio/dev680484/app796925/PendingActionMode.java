package com.mivorio.dev680484.app796925;

/**
 * When an interstitial's pending action runs, relative to the ad.
 */
public final class PendingActionMode {
    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_LOAD = 2;
    public static final int RUN_ON_LOAD_OR_CLOSE = 3;

    private PendingActionMode() {
    }
}
