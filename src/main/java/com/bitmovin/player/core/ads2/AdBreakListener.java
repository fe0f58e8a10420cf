/*
 * Single-method callback that receives the ScheduledAdItem whose break has finished.
 */
package com.bitmovin.player.core.ads2;

public interface AdBreakListener {
    void onAdBreakFinished(ScheduledAdItem adBreak);
}
