/*
 * Dagger factory for AvailableSubtitleTrackProcessor. Each get() resolves a ScopeProvider, an
 * ExtendedPlayerState and an EventEmitter3, and create() passes them positionally to the
 * processor's constructor. Every get() goes through new, so this class never shares one processor
 * between users; any sharing must be arranged by whoever calls get().
 */
package com.bitmovin.player.core.subtitle;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AvailableSubtitleTrackProcessor on every get(); nothing is cached here.
 */
public final class SubtitleHolderProvider implements Factory<AvailableSubtitleTrackProcessor> {
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter3> eventEmitterProvider;

    /**
     * The providers are stored without a null check. A missing one surfaces as a
     * NullPointerException at the first get(), not here.
     */
    public SubtitleHolderProvider(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public AvailableSubtitleTrackProcessor get() {
        return create(scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get());
    }

    public static SubtitleHolderProvider createFactory(Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter3> eventEmitterProvider) {
        return new SubtitleHolderProvider(scopeProviderProvider, storeProvider, eventEmitterProvider);
    }

    public static AvailableSubtitleTrackProcessor create(ScopeProvider scopeProvider, ExtendedPlayerState store, EventEmitter3 eventEmitter) {
        return new AvailableSubtitleTrackProcessor(scopeProvider, store, eventEmitter);
    }
}
