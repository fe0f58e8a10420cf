/*
 * Dagger factory for PlaybackControls. Each get() resolves a PlaybackServiceImpl and a TimeService
 * from its two providers and passes them to PlaybackServiceFactory.Companion.bindPlaybackService.
 */
package com.bitmovin.player.core.di2;

import com.bitmovin.player.core.playback.PlaybackControls;
import com.bitmovin.player.core.playback.PlaybackServiceImpl;
import com.bitmovin.player.core.time.TimeService;

public final class NetworkProvider implements dagger.internal.Factory {
    private final javax.inject.Provider factory;
    private final javax.inject.Provider timeProvider;

    /**
     * Order fixes the binding: the first provider must yield the PlaybackServiceImpl and the
     * second the TimeService. Because both providers are raw, mixing them up shows only as a
     * ClassCastException inside get().
     */
    public NetworkProvider(javax.inject.Provider factory, javax.inject.Provider timeProvider) {
        this.factory = factory;
        this.timeProvider = timeProvider;
    }

    public static NetworkProvider create(javax.inject.Provider factory, javax.inject.Provider timeProvider) {
        return new NetworkProvider(factory, timeProvider);
    }

    public static PlaybackControls createPlaybackControls(PlaybackServiceImpl playbackServiceImpl, TimeService timeService) {
        // A null result from bindPlaybackService is turned into a NullPointerException here.
        return (PlaybackControls) dagger.internal.Preconditions.checkNotNullFromProvides(PlaybackServiceFactory.Companion.bindPlaybackService(playbackServiceImpl, timeService));
    }

    @Override
    public PlaybackControls get() {
        return createPlaybackControls((PlaybackServiceImpl) this.factory.get(), (TimeService) this.timeProvider.get());
    }
}
