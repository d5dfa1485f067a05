package com.mivorio.dev680484.app796925;

/**
 * Told when a photo of a grid is tapped.
 */
public interface PhotoClickListener {
    void openContent(int position);
}
