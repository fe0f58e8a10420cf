package com.bitmovin.player.core.ads2;

/**
 * Interface that takes an AdLoadListener and ScheduledAdItems, then starts and releases
 * scheduling.
 */
public interface AdBreakScheduler {
    void setListener(AdLoadListener listener);
    void schedule(ScheduledAdItem adBreak);
    void start();
    void release();
}
