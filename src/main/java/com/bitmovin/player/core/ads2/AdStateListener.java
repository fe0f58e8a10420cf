package com.bitmovin.player.core.ads2;

/**
 * Notified whenever an ad break moves to a new AdBreakState.
 */
public interface AdStateListener {
    void onStateChanged(ScheduledAdItem adBreak, AdBreakState adBreakState);
}
