package com.mivorio.dev680484.app796925;

/**
 * The audio service's state broadcast.
 */
public final class AudioStateBroadcast {

    public enum State {
        Paused
    }

    private AudioStateBroadcast() {
    }
}
