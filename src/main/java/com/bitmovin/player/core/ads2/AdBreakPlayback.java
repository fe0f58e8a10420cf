package com.bitmovin.player.core.ads2;

/**
 * Interface for playing ad breaks
 */
public interface AdBreakPlayback {

    /**
     * Starts playback of the given break.
     */
    void playBreak(ScheduledAdItem adBreak);

    boolean isAd();

    void play();
    void pause();

    void skip();

    void release();
}
