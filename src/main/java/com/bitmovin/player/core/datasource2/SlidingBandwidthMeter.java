package com.bitmovin.player.core.datasource2;

import androidx.media3.exoplayer.upstream.i_2;

/**
 * Lets callers push a bitrate estimate directly and feed byte-count samples into the inherited
 * sliding percentile.
 */
public class SlidingBandwidthMeter extends i_2 {
    public SlidingBandwidthMeter() {
        super(new i_2.b_2(null));
    }

    /**
     * Synchronized so the estimate is not written while another thread updates samples.
     */
    public synchronized void setBitrateEstimate(long bitrate) {
        this.bitrateEstimate = bitrate;
    }

    public synchronized void addSample(int bytesTransferred) {
        this.slidingPercentile.j(bytesTransferred);
    }
}
