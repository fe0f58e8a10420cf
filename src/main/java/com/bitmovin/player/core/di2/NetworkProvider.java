package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.playback.PlaybackServiceImpl;
import com.bitmovin.player.core.time.TimeService;

/**
 * Builds PlaybackControls from a PlaybackServiceImpl and a TimeService. factory must yield the
 * PlaybackServiceImpl and timeProvider the TimeService.
 */
public final class NetworkProvider implements k7.b_2 {
    private final l7.a_2 factory;
    private final l7.a_2 timeProvider;

    public NetworkProvider(l7.a_2 factory, l7.a_2 timeProvider) {
        this.factory = factory;
        this.timeProvider = timeProvider;
    }

    public static NetworkProvider create(l7.a_2 factory, l7.a_2 timeProvider) {
        return new NetworkProvider(factory, timeProvider);
    }

    /**
     * Each call creates a new instance through PlaybackServiceFactory.
     */
    public static PlaybackControls createPlaybackControls(PlaybackServiceImpl playbackServiceImpl, TimeService timeService) {
        return (PlaybackControls) k7.d_2.c(PlaybackServiceFactory.Companion.create(playbackServiceImpl, timeService));
    }

    @Override
    public PlaybackControls get() {
        return createPlaybackControls((PlaybackServiceImpl) this.factory.get(), (TimeService) this.timeProvider.get());
    }
}
