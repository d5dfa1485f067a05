/*
 * Stand-in for the ad service's settings, which is not rebuilt here: the one placement that the
 * screens name.
 */
package com.mivorio.dev680484.app796925;

public final class AdSettings {

    public enum Placement {
        CONTENT
    }

    private AdSettings() {
    }
}
