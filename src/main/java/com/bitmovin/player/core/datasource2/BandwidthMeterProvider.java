/*
 * Supplies SlidingBandwidthMeter objects through a Dagger factory. getInstance returns one shared
 * provider, created lazily by its holder class, but each get call builds a new meter rather than
 * reusing one.
 */
package com.bitmovin.player.core.datasource2;

import dagger.internal.Factory;

public final class BandwidthMeterProvider implements Factory<SlidingBandwidthMeter> {
    public static BandwidthMeterProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SlidingBandwidthMeter createBandwidthMeter() {
        return new SlidingBandwidthMeter();
    }

    @Override
    public SlidingBandwidthMeter get() {
        return createBandwidthMeter();
    }

    private static final class InstanceHolder {
        private static final BandwidthMeterProvider INSTANCE = new BandwidthMeterProvider();
    }
}
