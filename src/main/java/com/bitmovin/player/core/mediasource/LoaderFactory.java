/*
 * Dagger factory that builds a PlaybackSessionTracker. get pulls one value from each of three
 * providers, casts it and passes it to newInstance, which constructs a new tracker on every call.
 * The provider names do not match what they supply: networkProvider gives the PlayerStateHolder,
 * trackProvider the SourceList and configProvider the ExoPlayerWrapper.
 */
package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.core.playback.SourceList;

public final class LoaderFactory implements dagger.internal.Factory {
    private final javax.inject.Provider networkProvider;
    private final javax.inject.Provider trackProvider;
    private final javax.inject.Provider configProvider;

    public LoaderFactory(javax.inject.Provider networkProvider, javax.inject.Provider trackProvider, javax.inject.Provider configProvider) {
        this.networkProvider = networkProvider;
        this.trackProvider = trackProvider;
        this.configProvider = configProvider;
    }

    @Override
    public PlaybackSessionTracker get() {
        // The providers are raw, so a provider bound to the wrong type fails with a
        // ClassCastException only here, when get runs.
        return newInstance((com.bitmovin.player.core.state.PlayerStateHolder) networkProvider.get(), (SourceList) trackProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) configProvider.get());
    }

    public static LoaderFactory create(javax.inject.Provider networkProvider, javax.inject.Provider trackProvider, javax.inject.Provider configProvider) {
        return new LoaderFactory(networkProvider, trackProvider, configProvider);
    }

    public static PlaybackSessionTracker newInstance(com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, SourceList sourceList, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper) {
        return new PlaybackSessionTracker(playerStateHolder, sourceList, exoPlayerWrapper);
    }
}
