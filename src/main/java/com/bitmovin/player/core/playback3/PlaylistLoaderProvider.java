/*
 * A Dagger factory that builds a DownloadQualityListener from three providers. get() casts each
 * provider value and passes it to newInstance, which only calls the constructor.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.state.ExtendedPlayerState;

public final class PlaylistLoaderProvider implements dagger.internal.Factory {
    /**
     * Mapping used by get(): sourceId gives the String source id, trackRegistry the
     * ExtendedPlayerState and playlistLoader the EventEmitter3.
     */
    private final javax.inject.Provider sourceId;
    private final javax.inject.Provider trackRegistry;
    private final javax.inject.Provider playlistLoader;

    public PlaylistLoaderProvider(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        this.sourceId = provider;
        this.trackRegistry = provider2;
        this.playlistLoader = provider3;
    }

    @Override
    public DownloadQualityListener get() {
        // Each call creates a new listener. A provider yielding the wrong type throws
        // ClassCastException here.
        return newInstance((String)this.sourceId.get(), (ExtendedPlayerState)this.trackRegistry.get(), (EventEmitter3)this.playlistLoader.get());
    }

    public static PlaylistLoaderProvider create(javax.inject.Provider provider, javax.inject.Provider provider2, javax.inject.Provider provider3) {
        return new PlaylistLoaderProvider(provider, provider2, provider3);
    }

    /**
     * Builds the listener directly from ready values, skipping the providers.
     */
    public static DownloadQualityListener newInstance(String sourceId, ExtendedPlayerState extendedPlayerState, EventEmitter3 eventEmitter) {
        return new DownloadQualityListener(sourceId, extendedPlayerState, eventEmitter);
    }
}
