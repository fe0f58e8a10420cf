/*
 * Dagger factory that produces a ClockSyncTimeSource backed by a ClockSynchronizationService.
 * get() fetches the service from its provider on each call and builds a new time source, and
 * create() does the same from a service the caller already holds.
 */
package com.bitmovin.player.core.dash2;

import com.bitmovin.player.core.clock.ClockSynchronizationService;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DashSourceFactory implements Factory {
    private final Provider clockSynchronizationServiceProvider;

    public DashSourceFactory(Provider provider) {
        this.clockSynchronizationServiceProvider = provider;
    }

    @Override
    public ClockSyncTimeSource get() {
        return create((ClockSynchronizationService) this.clockSynchronizationServiceProvider.get());
    }

    public static DashSourceFactory createFactory(Provider provider) {
        return new DashSourceFactory(provider);
    }

    public static ClockSyncTimeSource create(ClockSynchronizationService clockSynchronizationService) {
        return new ClockSyncTimeSource(clockSynchronizationService);
    }
}
