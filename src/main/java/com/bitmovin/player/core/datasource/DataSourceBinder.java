/*
 * Assembles a MediaSourceFactoryProvider from five collaborators: the player context, a DASH UTC
 * timing provider, a buffered loader factory, a base URL exclusion list and an event emitter. The
 * fields hold providers only; get() resolves each of the five once per call, left to right, and
 * forwards them to the static create, which only calls the constructor. Whether repeated get()
 * calls share collaborators depends on whether the providers passed in are memoized.
 */
package com.bitmovin.player.core.datasource;

import androidx.media3.exoplayer.dash.BaseUrlExclusionList;
import com.bitmovin.player.core.dash2.DashUtcTiming;
import com.bitmovin.player.core.events.EventEmitter3;
import com.bitmovin.player.core.mediasource.BufferedLoaderFactory;
import com.bitmovin.player.core.playback.PlayerContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new MediaSourceFactoryProvider on every get(); the source scope memoizes it.
 */
public final class DataSourceBinder implements Factory<MediaSourceFactoryProvider> {
    private final Provider<PlayerContext> configServiceProvider;
    /**
     * Only passed through; nothing here reads utcTimestamp or isResolved on it.
     */
    private final Provider<DashUtcTiming.UtcTimingProvider> dashMediaSourceTimeDelegateProvider;
    private final Provider<BufferedLoaderFactory> loaderFactoryProvider;
    private final Provider<BaseUrlExclusionList> baseUrlExclusionListProvider;
    private final Provider<EventEmitter3> eventEmitterProvider;

    public DataSourceBinder(Provider<PlayerContext> configServiceProvider, Provider<DashUtcTiming.UtcTimingProvider> dashMediaSourceTimeDelegateProvider, Provider<BufferedLoaderFactory> loaderFactoryProvider, Provider<BaseUrlExclusionList> baseUrlExclusionListProvider, Provider<EventEmitter3> eventEmitterProvider) {
        this.configServiceProvider = configServiceProvider;
        this.dashMediaSourceTimeDelegateProvider = dashMediaSourceTimeDelegateProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.baseUrlExclusionListProvider = baseUrlExclusionListProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    @Override
    public MediaSourceFactoryProvider get() {
        // The get() calls run in parameter order, so a provider whose get() throws stops the build
        // before the later providers are asked.
        return create(configServiceProvider.get(), dashMediaSourceTimeDelegateProvider.get(), loaderFactoryProvider.get(), baseUrlExclusionListProvider.get(), eventEmitterProvider.get());
    }

    public static DataSourceBinder createFactory(Provider<PlayerContext> configServiceProvider, Provider<DashUtcTiming.UtcTimingProvider> dashMediaSourceTimeDelegateProvider, Provider<BufferedLoaderFactory> loaderFactoryProvider, Provider<BaseUrlExclusionList> baseUrlExclusionListProvider, Provider<EventEmitter3> eventEmitterProvider) {
        return new DataSourceBinder(configServiceProvider, dashMediaSourceTimeDelegateProvider, loaderFactoryProvider, baseUrlExclusionListProvider, eventEmitterProvider);
    }

    public static MediaSourceFactoryProvider create(PlayerContext configService, DashUtcTiming.UtcTimingProvider dashMediaSourceTimeDelegate, BufferedLoaderFactory loaderFactory, BaseUrlExclusionList baseUrlExclusionList, EventEmitter3 eventEmitter) {
        return new MediaSourceFactoryProvider(configService, dashMediaSourceTimeDelegate, loaderFactory, baseUrlExclusionList, eventEmitter);
    }
}
