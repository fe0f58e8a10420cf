/*
 * Supplies AvailableVideoQualityProcessor instances for a Dagger graph. get() resolves a scope
 * provider, the store and an event emitter, in that order, and create forwards them to the
 * processor's constructor. Unlike QualityHolderProvider, this class takes the scope provider
 * first.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AvailableVideoQualityProcessor on every get(); nothing is cached here.
 */
public final class QualityTrackProvider implements Factory<AvailableVideoQualityProcessor> {
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter> eventEmitterProvider;

    public QualityTrackProvider(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public AvailableVideoQualityProcessor get() {
        // The arguments follow create's parameter order, scope provider first. Each parameter type
        // differs, so a mismatch fails to compile.
        return create(scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get());
    }

    public static QualityTrackProvider createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider) {
        return new QualityTrackProvider(scopeProviderProvider, storeProvider, eventEmitterProvider);
    }

    /**
     * Builds a processor from dependencies already in hand, bypassing the providers.
     */
    public static AvailableVideoQualityProcessor create(ScopeProvider scopeProvider, ExtendedPlayerState store, EventEmitter eventEmitter) {
        return new AvailableVideoQualityProcessor(scopeProvider, store, eventEmitter);
    }
}
