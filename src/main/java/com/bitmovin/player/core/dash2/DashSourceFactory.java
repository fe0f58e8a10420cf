package com.bitmovin.player.core.dash2;

import com.bitmovin.player.core.clock.ClockSynchronizationService;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ClockSyncTimeSource from the current clock synchronisation service on each get().
 */
public final class DashSourceFactory implements b_2 {
    private final a_2 clockSynchronizationServiceProvider;

    public DashSourceFactory(a_2 provider) {
        this.clockSynchronizationServiceProvider = provider;
    }

    @Override
    public ClockSyncTimeSource get() {
        return create((ClockSynchronizationService) this.clockSynchronizationServiceProvider.get());
    }

    public static DashSourceFactory createFactory(a_2 provider) {
        return new DashSourceFactory(provider);
    }

    public static ClockSyncTimeSource create(ClockSynchronizationService clockSynchronizationService) {
        return new ClockSyncTimeSource(clockSynchronizationService);
    }
}
