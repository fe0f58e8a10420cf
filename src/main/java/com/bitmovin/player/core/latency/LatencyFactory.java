package com.bitmovin.player.core.latency;

import com.bitmovin.player.core.time.TimeService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new TimeServiceLowLatency over the playlist's live latency controller on every get(); the playlist scope memoizes it.
 */
public final class LatencyFactory implements Factory<TimeServiceLowLatency> {
    private final Provider<TimeService> timeServiceProvider;

    public LatencyFactory(Provider<TimeService> timeServiceProvider) {
        this.timeServiceProvider = timeServiceProvider;
    }

    @Override
    public TimeServiceLowLatency get() {
        // A fresh TimeService is taken on each call, and a new low latency instance is wrapped
        // around it.
        return create(timeServiceProvider.get());
    }

    public static LatencyFactory createFactory(Provider<TimeService> timeServiceProvider) {
        return new LatencyFactory(timeServiceProvider);
    }

    /**
     * The wrapped TimeService is the only dependency, so the instance's latency view comes from it
     * alone.
     */
    public static TimeServiceLowLatency create(TimeService timeService) {
        return new TimeServiceLowLatency(timeService);
    }
}
