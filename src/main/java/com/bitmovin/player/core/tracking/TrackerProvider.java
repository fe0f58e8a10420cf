package com.bitmovin.player.core.tracking;

import dagger.internal.Factory;

/**
 * Stateless; each create() makes a new PeriodIndexTracker, the player's analytics collector that
 * also tells which window a renderer reads. The player scope memoizes it.
 */
public final class TrackerProvider implements Factory<PeriodIndexTracker> {
    /**
     * The JVM initializes this holder on the first getInstance() call, so the shared instance is
     * made lazily and only once, without locking.
     */
    private static final class InstanceHolder {
        private static final TrackerProvider INSTANCE = new TrackerProvider();
    }

    public static TrackerProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public PeriodIndexTracker get() {
        return create();
    }

    /**
     * create() takes no dependencies, so one stateless factory instance serves every caller.
     */
    public static PeriodIndexTracker create() {
        return new PeriodIndexTracker();
    }
}
