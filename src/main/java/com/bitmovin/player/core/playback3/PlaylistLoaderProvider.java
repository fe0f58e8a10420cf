package com.bitmovin.player.core.playback3;

import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.state.ExtendedPlayerState;

/**
 * Each get() builds a new DownloadQualityListener from three providers read in order: String id,
 * ExtendedPlayerState, EventEmitter3. The casts in get() decide each role, so playlistLoader
 * supplies the event emitter.
 */
public final class PlaylistLoaderProvider implements k7.b_2 {
    private final l7.a_2 sourceId;
    private final l7.a_2 trackRegistry;
    private final l7.a_2 playlistLoader;

    public PlaylistLoaderProvider(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3) {
        this.sourceId = provider;
        this.trackRegistry = provider2;
        this.playlistLoader = provider3;
    }

    @Override
    public DownloadQualityListener get() {
        return newInstance((String)this.sourceId.get(), (ExtendedPlayerState)this.trackRegistry.get(), (EventEmitter3)this.playlistLoader.get());
    }

    public static PlaylistLoaderProvider create(l7.a_2 provider, l7.a_2 provider2, l7.a_2 provider3) {
        return new PlaylistLoaderProvider(provider, provider2, provider3);
    }

    public static DownloadQualityListener newInstance(String str, ExtendedPlayerState extendedPlayerState, EventEmitter3 eventEmitter) {
        return new DownloadQualityListener(str, extendedPlayerState, eventEmitter);
    }
}
