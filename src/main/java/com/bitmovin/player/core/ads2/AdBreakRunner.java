package com.bitmovin.player.core.ads2;

/**
 * Interface to start a ScheduledAdItem, query whether it is active, reset it and release it.
 */
public interface AdBreakRunner {
    void start(ScheduledAdItem adBreak);

    boolean isActive();

    void reset();

    void release();
}
