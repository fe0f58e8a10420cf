package com.bitmovin.player.core.mediasource;

import com.bitmovin.player.core.playback.SourceList;

/**
 * Builds a PlaybackSessionTracker; networkProvider supplies the PlayerStateHolder and
 * trackProvider the SourceList, despite their names.
 */
public final class LoaderFactory implements k7.b_2 {
    private final l7.a_2 networkProvider;
    private final l7.a_2 trackProvider;
    private final l7.a_2 configProvider;

    public LoaderFactory(l7.a_2 networkProvider, l7.a_2 trackProvider, l7.a_2 configProvider) {
        this.networkProvider = networkProvider;
        this.trackProvider = trackProvider;
        this.configProvider = configProvider;
    }

    @Override
    public PlaybackSessionTracker get() {
        return newInstance((com.bitmovin.player.core.state.PlayerStateHolder) networkProvider.get(), (SourceList) trackProvider.get(), (com.bitmovin.player.core.exoplayer.ExoPlayerWrapper) configProvider.get());
    }

    public static LoaderFactory create(l7.a_2 networkProvider, l7.a_2 trackProvider, l7.a_2 configProvider) {
        return new LoaderFactory(networkProvider, trackProvider, configProvider);
    }

    /**
     * Arguments follow the PlaybackSessionTracker constructor order.
     */
    public static PlaybackSessionTracker newInstance(com.bitmovin.player.core.state.PlayerStateHolder playerStateHolder, SourceList sourceList, com.bitmovin.player.core.exoplayer.ExoPlayerWrapper exoPlayerWrapper) {
        return new PlaybackSessionTracker(playerStateHolder, sourceList, exoPlayerWrapper);
    }
}
