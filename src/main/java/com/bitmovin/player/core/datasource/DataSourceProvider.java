/*
 * Assembles a DefaultDataSourceFactoryProvider from an Android Context, the player context and a
 * SlidingBandwidthMeter; get() resolves the three providers in that order and passes them to the
 * static create. In the source scope all three come from the player scope, so the provider of
 * every source shares one Context, one player core and one bandwidth meter.
 */
package com.bitmovin.player.core.datasource;

import android.content.Context;
import com.bitmovin.player.core.datasource2.SlidingBandwidthMeter;
import com.bitmovin.player.core.playback.PlayerContext;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new DefaultDataSourceFactoryProvider on every get(); the source scope memoizes it.
 */
public final class DataSourceProvider implements Factory<DefaultDataSourceFactoryProvider> {
    private final Provider<Context> contextProvider;
    private final Provider<PlayerContext> configServiceProvider;
    /**
     * Only read on get(), never in the constructor.
     */
    private final Provider<SlidingBandwidthMeter> bandwidthMeterProvider;

    public DataSourceProvider(Provider<Context> contextProvider, Provider<PlayerContext> configServiceProvider, Provider<SlidingBandwidthMeter> bandwidthMeterProvider) {
        this.contextProvider = contextProvider;
        this.configServiceProvider = configServiceProvider;
        this.bandwidthMeterProvider = bandwidthMeterProvider;
    }

    @Override
    public DefaultDataSourceFactoryProvider get() {
        return create(contextProvider.get(), configServiceProvider.get(), bandwidthMeterProvider.get());
    }

    public static DataSourceProvider createFactory(Provider<Context> contextProvider, Provider<PlayerContext> configServiceProvider, Provider<SlidingBandwidthMeter> bandwidthMeterProvider) {
        return new DataSourceProvider(contextProvider, configServiceProvider, bandwidthMeterProvider);
    }

    /**
     * Callable with plain instances, bypassing the providers.
     */
    public static DefaultDataSourceFactoryProvider create(Context context, PlayerContext configService, SlidingBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactoryProvider(context, configService, bandwidthMeter);
    }
}
