/*
 * A Dagger factory that builds a PlaybackQualityTranslator from five injected providers. get()
 * reads each provider, casts each value to the matching constructor parameter type, and passes the
 * values to newInstance, which only calls the constructor. The constructor and create() store the
 * providers by position, and get() depends on that order.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.events.EventEmitter2;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.state.PlayerStateHolder;

public final class MetadataProviderFactory implements dagger.internal.Factory {
    /**
     * Field-to-argument mapping used by get(): scopeProvider gives the ScopeProvider,
     * metadataProvider the PlayerStateHolder, drmSessionManager the SourceList, sourceLoader the
     * EventEmitter2 and playbackEngine the ExoPlayerWrapper.
     */
    private final javax.inject.Provider scopeProvider;
    private final javax.inject.Provider metadataProvider;
    private final javax.inject.Provider drmSessionManager;
    private final javax.inject.Provider sourceLoader;
    private final javax.inject.Provider playbackEngine;

    public MetadataProviderFactory(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5) {
        this.scopeProvider = provider;
        this.metadataProvider = provider2;
        this.drmSessionManager = provider3;
        this.sourceLoader = provider4;
        this.playbackEngine = provider5;
    }

    @Override
    public PlaybackQualityTranslator get() {
        // Each call builds a new translator with no caching here. A provider yielding an
        // unexpected type throws ClassCastException here.
        return newInstance((ScopeProvider)this.scopeProvider.get(), (PlayerStateHolder)this.metadataProvider.get(), (SourceList)this.drmSessionManager.get(), (EventEmitter2)this.sourceLoader.get(), (ExoPlayerWrapper)this.playbackEngine.get());
    }

    public static MetadataProviderFactory create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3, javax.inject.Provider provider4, javax.inject.Provider provider5) {
        return new MetadataProviderFactory(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Constructs the translator from ready values without going through providers.
     */
    public static PlaybackQualityTranslator newInstance(ScopeProvider scopeProvider, PlayerStateHolder playerStateHolder, SourceList sourceList, EventEmitter2 eventEmitter2, ExoPlayerWrapper exoPlayerWrapper) {
        return new PlaybackQualityTranslator(scopeProvider, playerStateHolder, sourceList, eventEmitter2, exoPlayerWrapper);
    }
}
