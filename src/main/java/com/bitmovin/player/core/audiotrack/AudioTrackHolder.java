/*
 * Wires a PreferredAudioProcessor from the player state, a CodecAwareTrackSelector and a scope
 * provider. get() resolves the three providers once per call and passes the instances to the
 * static create, which is the one place the processor's constructor is called; createFactory
 * simply builds this factory from the providers.
 */
package com.bitmovin.player.core.audiotrack;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.abr.CodecAwareTrackSelector;
import com.bitmovin.player.core.audio.PreferredAudioProcessor;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new PreferredAudioProcessor on every get(); nothing is cached here.
 */
public final class AudioTrackHolder implements Factory<PreferredAudioProcessor> {
    private final Provider<ExtendedPlayerState> storeProvider;
    /**
     * This is the track selector handed to the processor; whether every processor shares one
     * selector depends on this provider.
     */
    private final Provider<CodecAwareTrackSelector> trackSelectorProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;

    public AudioTrackHolder(Provider<ExtendedPlayerState> storeProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ScopeProvider> scopeProviderProvider) {
        this.storeProvider = storeProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.scopeProviderProvider = scopeProviderProvider;
    }

    @Override
    public PreferredAudioProcessor get() {
        return create(storeProvider.get(), trackSelectorProvider.get(), scopeProviderProvider.get());
    }

    public static AudioTrackHolder createFactory(Provider<ExtendedPlayerState> storeProvider, Provider<CodecAwareTrackSelector> trackSelectorProvider, Provider<ScopeProvider> scopeProviderProvider) {
        return new AudioTrackHolder(storeProvider, trackSelectorProvider, scopeProviderProvider);
    }

    /**
     * Unlike the factories for AvailableAudioProcessor and SelectedAudioProcessor, the store comes
     * first and the scope provider last here, matching this processor's constructor.
     */
    public static PreferredAudioProcessor create(ExtendedPlayerState store, CodecAwareTrackSelector trackSelector, ScopeProvider scopeProvider) {
        return new PreferredAudioProcessor(store, trackSelector, scopeProvider);
    }
}
