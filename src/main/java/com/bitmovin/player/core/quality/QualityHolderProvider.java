/*
 * Supplies SelectedVideoQualityProcessor instances for a Dagger graph from four providers: the
 * store, an event emitter, the codec-aware track selector and a scope provider. get() resolves
 * them in field order and passes them to create, which forwards them unchanged to the processor's
 * constructor. createFactory and the constructor take the same four providers in the same order.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.events.EventEmitter;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SelectedVideoQualityProcessor on every get(); nothing is cached here.
 */
public final class QualityHolderProvider implements Factory<SelectedVideoQualityProcessor> {
    /**
     * These fields hold providers rather than values, so nothing is resolved until get() runs.
     */
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter> eventEmitterProvider;
    private final Provider<CodecAwareTrackSelector> trackSelectorProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;

    public QualityHolderProvider(Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ScopeProvider> scopeProviderProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public SelectedVideoQualityProcessor get() {
        // Resolution order is store, emitter, track selector, then scope provider. A provider that
        // throws stops the build before the processor exists.
        return create(storeProvider.get(), eventEmitterProvider.get(), trackSelectorProvider.get(), scopeProviderProvider.get());
    }

    public static QualityHolderProvider createFactory(Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ScopeProvider> scopeProviderProvider) {
        return new QualityHolderProvider(storeProvider, eventEmitterProvider, trackSelectorProvider, scopeProviderProvider);
    }

    /**
     * Lets a caller that already holds the four dependencies build a processor without wrapping
     * them in providers.
     */
    public static SelectedVideoQualityProcessor create(ExtendedPlayerState store, EventEmitter eventEmitter, CodecAwareTrackSelector trackSelector, ScopeProvider scopeProvider) {
        return new SelectedVideoQualityProcessor(store, eventEmitter, trackSelector, scopeProvider);
    }
}
