/*
 * Assembles the per-source SourceMediaSourceProvider from nine inputs: the source id, the player
 * config, a Handler, a SourceList, a SourceController and four builders for data source factories,
 * media source factories, side-loaded subtitle sources and download quality reporting. The
 * constructor only stores providers; get() resolves all nine in parameter order and passes them to
 * the static create. The builder types chain together: a DataSourceFactoryProvider yields a
 * source's DataSourceFactoryHolder, and MediaSourceFactoryProvider2 takes such a holder to build
 * the HLS, DASH, SmoothStreaming or progressive media source factory.
 */
package com.bitmovin.player.core.datasource;

import android.os.Handler;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.mediasource.SourceController;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.playback3.DownloadQualityListener;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new SourceMediaSourceProvider for one source on every get(); the source scope memoizes it.
 */
public final class DataSourceFactory implements Factory<SourceMediaSourceProvider> {
    /**
     * In the source scope this is the InstanceFactory holding the id the scope was created with,
     * so every get() returns that same string.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<PlayerConfig> playerConfigProvider;
    private final Provider<Handler> mainHandlerProvider;
    private final Provider<SourceList> sourceProviderProvider;
    private final Provider<SourceController> mediaSourceListenerProvider;
    private final Provider<DataSourceFactoryProvider> dataSourceFactoryProviderProvider;
    private final Provider<MediaSourceFactoryProvider2> mediaSourceFactoryProviderProvider;
    private final Provider<SubtitleMediaSourceFactory> subtitleMediaSourceFactoryProvider;
    private final Provider<DownloadQualityListener> downloadQualityTranslatorProvider;

    public DataSourceFactory(Provider<String> sourceIdProvider, Provider<PlayerConfig> playerConfigProvider, Provider<Handler> mainHandlerProvider, Provider<SourceList> sourceProviderProvider, Provider<SourceController> mediaSourceListenerProvider, Provider<DataSourceFactoryProvider> dataSourceFactoryProviderProvider, Provider<MediaSourceFactoryProvider2> mediaSourceFactoryProviderProvider, Provider<SubtitleMediaSourceFactory> subtitleMediaSourceFactoryProvider, Provider<DownloadQualityListener> downloadQualityTranslatorProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.playerConfigProvider = playerConfigProvider;
        this.mainHandlerProvider = mainHandlerProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.mediaSourceListenerProvider = mediaSourceListenerProvider;
        this.dataSourceFactoryProviderProvider = dataSourceFactoryProviderProvider;
        this.mediaSourceFactoryProviderProvider = mediaSourceFactoryProviderProvider;
        this.subtitleMediaSourceFactoryProvider = subtitleMediaSourceFactoryProvider;
        this.downloadQualityTranslatorProvider = downloadQualityTranslatorProvider;
    }

    @Override
    public SourceMediaSourceProvider get() {
        // Resolves all nine providers on each call; when they are memoized, two
        // SourceMediaSourceProviders built here would receive the same collaborators.
        return create(sourceIdProvider.get(), playerConfigProvider.get(), mainHandlerProvider.get(), sourceProviderProvider.get(), mediaSourceListenerProvider.get(), dataSourceFactoryProviderProvider.get(), mediaSourceFactoryProviderProvider.get(), subtitleMediaSourceFactoryProvider.get(), downloadQualityTranslatorProvider.get());
    }

    public static DataSourceFactory createFactory(Provider<String> sourceIdProvider, Provider<PlayerConfig> playerConfigProvider, Provider<Handler> mainHandlerProvider, Provider<SourceList> sourceProviderProvider, Provider<SourceController> mediaSourceListenerProvider, Provider<DataSourceFactoryProvider> dataSourceFactoryProviderProvider, Provider<MediaSourceFactoryProvider2> mediaSourceFactoryProviderProvider, Provider<SubtitleMediaSourceFactory> subtitleMediaSourceFactoryProvider, Provider<DownloadQualityListener> downloadQualityTranslatorProvider) {
        return new DataSourceFactory(sourceIdProvider, playerConfigProvider, mainHandlerProvider, sourceProviderProvider, mediaSourceListenerProvider, dataSourceFactoryProviderProvider, mediaSourceFactoryProviderProvider, subtitleMediaSourceFactoryProvider, downloadQualityTranslatorProvider);
    }

    /**
     * Callable with plain instances, which skips the providers.
     */
    public static SourceMediaSourceProvider create(String sourceId, PlayerConfig playerConfig, Handler mainHandler, SourceList sourceProvider, SourceController mediaSourceListener, DataSourceFactoryProvider dataSourceFactoryProvider, MediaSourceFactoryProvider2 mediaSourceFactoryProvider, SubtitleMediaSourceFactory subtitleMediaSourceFactory, DownloadQualityListener downloadQualityTranslator) {
        return new SourceMediaSourceProvider(sourceId, playerConfig, mainHandler, sourceProvider, mediaSourceListener, dataSourceFactoryProvider, mediaSourceFactoryProvider, subtitleMediaSourceFactory, downloadQualityTranslator);
    }
}
