/*
 * Dagger factory for ForcedSubtitleTrackProcessor. get() reads a source id, an ExtendedPlayerState
 * and a ScopeProvider from its three providers and hands them, in that order, to create(), which
 * calls the processor's constructor. createFactory() just wraps the providers, and create() serves
 * callers that already hold all three values.
 */
package com.bitmovin.player.core.subtitle;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ForcedSubtitleTrackProcessor for one source id on every get().
 */
public final class SubtitleCueProvider implements Factory<ForcedSubtitleTrackProcessor> {
    /**
     * Supplies the String given to the processor as its sourceId. It is read again on every get(),
     * so the new processor gets whatever this provider returns at that moment.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;

    public SubtitleCueProvider(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ScopeProvider> scopeProviderProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public ForcedSubtitleTrackProcessor get() {
        return create(sourceIdProvider.get(), storeProvider.get(), scopeProviderProvider.get());
    }

    public static SubtitleCueProvider createFactory(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ScopeProvider> scopeProviderProvider) {
        return new SubtitleCueProvider(sourceIdProvider, storeProvider, scopeProviderProvider);
    }

    public static ForcedSubtitleTrackProcessor create(String sourceId, ExtendedPlayerState store, ScopeProvider scopeProvider) {
        return new ForcedSubtitleTrackProcessor(sourceId, store, scopeProvider);
    }
}
