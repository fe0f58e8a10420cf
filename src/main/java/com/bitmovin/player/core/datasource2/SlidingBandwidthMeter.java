package com.bitmovin.player.core.datasource2;

import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

/**
 * Lets callers push a bitrate estimate directly and feed byte-count samples into the inherited
 * sliding percentile.
 */
public class SlidingBandwidthMeter extends DefaultBandwidthMeter {
    public SlidingBandwidthMeter() {
        super(new DefaultBandwidthMeter.Builder(null));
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
