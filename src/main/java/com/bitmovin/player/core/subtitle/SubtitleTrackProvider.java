/*
 * Dagger factory for SelectedSubtitleTrackProcessor. Each get() reads an ExtendedPlayerState, an
 * EventEmitter, a CodecAwareTrackSelector and a ScopeProvider from its four providers, in that
 * order, and create() calls the processor's constructor with them. The factory keeps only
 * providers, holds no processor, and each get() returns a new one.
 */
package com.bitmovin.player.core.subtitle;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.events.EventEmitter;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SelectedSubtitleTrackProcessor on every get(); nothing is cached here.
 */
public final class SubtitleTrackProvider implements Factory<SelectedSubtitleTrackProcessor> {
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter> eventEmitterProvider;
    private final Provider<CodecAwareTrackSelector> trackSelectorProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;

    /**
     * Providers are stored as given and none is called here. Building the factory therefore never
     * triggers creation of the store, emitter, track selector or scope provider.
     */
    public SubtitleTrackProvider(Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ScopeProvider> scopeProviderProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public SelectedSubtitleTrackProcessor get() {
        return create(storeProvider.get(), eventEmitterProvider.get(), trackSelectorProvider.get(), scopeProviderProvider.get());
    }

    public static SubtitleTrackProvider createFactory(Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ScopeProvider> scopeProviderProvider) {
        return new SubtitleTrackProvider(storeProvider, eventEmitterProvider, trackSelectorProvider, scopeProviderProvider);
    }

    /**
     * This is the static path get() uses. Callers holding the four instances can call it directly
     * to skip provider lookups.
     */
    public static SelectedSubtitleTrackProcessor create(ExtendedPlayerState store, EventEmitter eventEmitter, CodecAwareTrackSelector trackSelector, ScopeProvider scopeProvider) {
        return new SelectedSubtitleTrackProcessor(store, eventEmitter, trackSelector, scopeProvider);
    }
}
