/*
 * Implements Dagger's Factory for AutoPreferredAudioQualityProcessor. The constructor stores three
 * providers, get() resolves each of them, and the static create builds the processor from those
 * values. createFactory is a static way to build the factory itself.
 */
package com.bitmovin.player.core.audio;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.audioquality.AutoPreferredAudioQualityProcessor;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AutoPreferredAudioQualityProcessor for one source id on every get().
 */
public final class AudioQualityHolder implements Factory<AutoPreferredAudioQualityProcessor> {
    /**
     * Resolved only when get() runs, not when the factory is built, so the dependencies need not
     * exist at construction.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;

    public AudioQualityHolder(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ScopeProvider> scopeProviderProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public AutoPreferredAudioQualityProcessor get() {
        return create(sourceIdProvider.get(), storeProvider.get(), scopeProviderProvider.get());
    }

    public static AudioQualityHolder createFactory(Provider<String> sourceIdProvider, Provider<ExtendedPlayerState> storeProvider, Provider<ScopeProvider> scopeProviderProvider) {
        return new AudioQualityHolder(sourceIdProvider, storeProvider, scopeProviderProvider);
    }

    /**
     * Takes already resolved values, so a caller that holds them can skip the providers.
     */
    public static AutoPreferredAudioQualityProcessor create(String sourceId, ExtendedPlayerState store, ScopeProvider scopeProvider) {
        return new AutoPreferredAudioQualityProcessor(sourceId, store, scopeProvider);
    }
}
