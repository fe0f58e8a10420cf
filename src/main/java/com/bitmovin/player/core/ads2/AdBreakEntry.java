/*
 * Pairs a scheduled ad item with the wall-clock time in milliseconds at which the entry was
 * created.
 */
package com.bitmovin.player.core.ads2;

class AdBreakEntry {
    private ScheduledAdItem adBreak;
    private long timestamp;

    AdBreakEntry(ScheduledAdItem adBreak) {
        this.adBreak = adBreak;
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public ScheduledAdItem getAdBreak() {
        return this.adBreak;
    }
}
