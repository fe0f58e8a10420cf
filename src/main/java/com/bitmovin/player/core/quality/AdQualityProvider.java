/*
 * Supplies VideoFrameRateCalculator instances for a Dagger graph. get() pulls an ExoPlayerWrapper
 * and then a TimeSource from their providers, and create passes both to the calculator's
 * constructor.
 */
package com.bitmovin.player.core.quality;

import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.runtime.TimeSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new VideoFrameRateCalculator on every get(); the playlist scope memoizes it.
 */
public final class AdQualityProvider implements Factory<VideoFrameRateCalculator> {
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;
    private final Provider<TimeSource> timeSourceProvider;

    public AdQualityProvider(Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<TimeSource> timeSourceProvider) {
        this.exoPlayerProvider = exoPlayerProvider;
        this.timeSourceProvider = timeSourceProvider;
    }

    @Override
    public VideoFrameRateCalculator get() {
        // Each call constructs another calculator, so two calls yield two objects even if the
        // providers hand back the same player and time source.
        return create(exoPlayerProvider.get(), timeSourceProvider.get());
    }

    public static AdQualityProvider createFactory(Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<TimeSource> timeSourceProvider) {
        return new AdQualityProvider(exoPlayerProvider, timeSourceProvider);
    }

    public static VideoFrameRateCalculator create(ExoPlayerWrapper exoPlayer, TimeSource timeSource) {
        return new VideoFrameRateCalculator(exoPlayer, timeSource);
    }
}
