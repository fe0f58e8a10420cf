package com.bitmovin.player.core.time;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DurationProcessor for one source on every get(); the source scope memoizes it.
 */
public final class TimeSyncFactory implements Factory<DurationProcessor> {
    private final Provider<ScopeProvider> scopeProviderProvider;
    /**
     * This factory takes ExtendedPlayerState and EventEmitter, not the PlayerStateHolder and
     * EventEmitter2 the other time factories take. Keep the types apart when rewiring.
     */
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter> eventEmitterProvider;

    public TimeSyncFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public DurationProcessor get() {
        // Each call asks all three providers again and builds a new DurationProcessor.
        return create(scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get());
    }

    public static TimeSyncFactory createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider) {
        return new TimeSyncFactory(scopeProviderProvider, storeProvider, eventEmitterProvider);
    }

    /**
     * Builds the processor directly from instances the caller already holds. The argument order
     * matches DurationProcessor's constructor.
     */
    public static DurationProcessor create(ScopeProvider scopeProvider, ExtendedPlayerState store, EventEmitter eventEmitter) {
        return new DurationProcessor(scopeProvider, store, eventEmitter);
    }
}
