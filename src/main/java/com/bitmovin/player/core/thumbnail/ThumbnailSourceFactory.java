/*
 * Dagger factory for ThumbnailService. It keeps fifteen providers, and each get() resolves all of
 * them and passes the values to create(), which calls the ThumbnailService constructor with the
 * same fifteen arguments in the same order. Nothing is cached, so each get() yields a new service
 * and every dependency is asked for again. createFactory() mirrors the constructor, and create()
 * lets a caller that already holds all fifteen instances build a service without providers.
 */
package com.bitmovin.player.core.thumbnail;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.base.internal.util.ScopeProvider;
import com.bitmovin.player.core.dash2.ManifestUrlResolver;
import com.bitmovin.player.core.dashthumbnail.DashThumbnailLoader;
import com.bitmovin.player.core.diagnostics.SourceEventListener;
import com.bitmovin.player.core.events.EventEmitter;
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper;
import com.bitmovin.player.core.image.ImageMediaPlaylistParser;
import com.bitmovin.player.core.playback.SourceList;
import com.bitmovin.player.core.runtime.HeaderSource;
import com.bitmovin.player.core.runtime.SizeProvider;
import com.bitmovin.player.core.state.ExtendedPlayerState;
import com.bitmovin.player.core.thumbnail2.WebVttThumbnailTrackParser;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new ThumbnailService, which owns thumbnail loading for one source, on every get(); the source scope memoizes it.
 */
public final class ThumbnailSourceFactory implements Factory<ThumbnailService> {
    /**
     * Gives the String passed to create() as sourceId; it is the only String input. Like every
     * field below, it is a provider read at get() time rather than a stored value.
     */
    private final Provider<String> sourceIdProvider;
    private final Provider<ScopeProvider> scopeProviderProvider;
    private final Provider<ExtendedPlayerState> storeProvider;
    private final Provider<EventEmitter> eventEmitterProvider;
    private final Provider<SourceList> sourceProviderProvider;
    private final Provider<PlayerConfig> playerConfigProvider;
    private final Provider<ExoPlayerWrapper> exoPlayerProvider;
    /**
     * Bound by its type, SizeProvider; the value reaches create() as deviceInformationProvider.
     */
    private final Provider<SizeProvider> deviceInformationProviderProvider;
    /**
     * Bound by its type, SourceEventListener; create() receives it as deficiencyService.
     */
    private final Provider<SourceEventListener> deficiencyServiceProvider;
    private final Provider<ThumbnailTimelineStore> thumbnailTimelineStoreProvider;
    private final Provider<WebVttThumbnailTrackParser> webVttThumbnailTrackParserProvider;
    /**
     * Bound by its type, ImageMediaPlaylistParser; it reaches create() as impThumbnailParser.
     */
    private final Provider<ImageMediaPlaylistParser> impThumbnailParserProvider;
    /**
     * Bound by its type, DashThumbnailLoader; create() receives it as dashThumbnailTranslator.
     */
    private final Provider<DashThumbnailLoader> dashThumbnailTranslatorProvider;
    /**
     * Bound by its type, HeaderSource; this is what create() receives as hlsManifestParser.
     */
    private final Provider<HeaderSource> hlsManifestParserProvider;
    /**
     * Bound by its type, ManifestUrlResolver, and received by create() as
     * dashBaseUrlRetrievalStrategy. It is the last argument in get(), in create() and in the
     * ThumbnailService constructor alike.
     */
    private final Provider<ManifestUrlResolver> dashBaseUrlRetrievalStrategyProvider;

    /**
     * The fifteen providers are stored without null checks. A null one only fails when get()
     * dereferences it.
     */
    public ThumbnailSourceFactory(Provider<String> sourceIdProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider, Provider<SourceList> sourceProviderProvider, Provider<PlayerConfig> playerConfigProvider, Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<SizeProvider> deviceInformationProviderProvider, Provider<SourceEventListener> deficiencyServiceProvider, Provider<ThumbnailTimelineStore> thumbnailTimelineStoreProvider, Provider<WebVttThumbnailTrackParser> webVttThumbnailTrackParserProvider, Provider<ImageMediaPlaylistParser> impThumbnailParserProvider, Provider<DashThumbnailLoader> dashThumbnailTranslatorProvider, Provider<HeaderSource> hlsManifestParserProvider, Provider<ManifestUrlResolver> dashBaseUrlRetrievalStrategyProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.scopeProviderProvider = scopeProviderProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.sourceProviderProvider = sourceProviderProvider;
        this.playerConfigProvider = playerConfigProvider;
        this.exoPlayerProvider = exoPlayerProvider;
        this.deviceInformationProviderProvider = deviceInformationProviderProvider;
        this.deficiencyServiceProvider = deficiencyServiceProvider;
        this.thumbnailTimelineStoreProvider = thumbnailTimelineStoreProvider;
        this.webVttThumbnailTrackParserProvider = webVttThumbnailTrackParserProvider;
        this.impThumbnailParserProvider = impThumbnailParserProvider;
        this.dashThumbnailTranslatorProvider = dashThumbnailTranslatorProvider;
        this.hlsManifestParserProvider = hlsManifestParserProvider;
        this.dashBaseUrlRetrievalStrategyProvider = dashBaseUrlRetrievalStrategyProvider;
    }

    @Override
    public ThumbnailService get() {
        // Arguments are evaluated left to right, so providers are asked in field order, source id
        // first and ManifestUrlResolver last. If one throws, the ones after it are not called and
        // no service is built.
        return create(sourceIdProvider.get(), scopeProviderProvider.get(), storeProvider.get(), eventEmitterProvider.get(), sourceProviderProvider.get(), playerConfigProvider.get(), exoPlayerProvider.get(), deviceInformationProviderProvider.get(), deficiencyServiceProvider.get(), thumbnailTimelineStoreProvider.get(), webVttThumbnailTrackParserProvider.get(), impThumbnailParserProvider.get(), dashThumbnailTranslatorProvider.get(), hlsManifestParserProvider.get(), dashBaseUrlRetrievalStrategyProvider.get());
    }

    /**
     * Takes the same fifteen providers in the same order as the constructor and adds nothing to
     * them.
     */
    public static ThumbnailSourceFactory createFactory(Provider<String> sourceIdProvider, Provider<ScopeProvider> scopeProviderProvider, Provider<ExtendedPlayerState> storeProvider, Provider<EventEmitter> eventEmitterProvider, Provider<SourceList> sourceProviderProvider, Provider<PlayerConfig> playerConfigProvider, Provider<ExoPlayerWrapper> exoPlayerProvider, Provider<SizeProvider> deviceInformationProviderProvider, Provider<SourceEventListener> deficiencyServiceProvider, Provider<ThumbnailTimelineStore> thumbnailTimelineStoreProvider, Provider<WebVttThumbnailTrackParser> webVttThumbnailTrackParserProvider, Provider<ImageMediaPlaylistParser> impThumbnailParserProvider, Provider<DashThumbnailLoader> dashThumbnailTranslatorProvider, Provider<HeaderSource> hlsManifestParserProvider, Provider<ManifestUrlResolver> dashBaseUrlRetrievalStrategyProvider) {
        return new ThumbnailSourceFactory(sourceIdProvider, scopeProviderProvider, storeProvider, eventEmitterProvider, sourceProviderProvider, playerConfigProvider, exoPlayerProvider, deviceInformationProviderProvider, deficiencyServiceProvider, thumbnailTimelineStoreProvider, webVttThumbnailTrackParserProvider, impThumbnailParserProvider, dashThumbnailTranslatorProvider, hlsManifestParserProvider, dashBaseUrlRetrievalStrategyProvider);
    }

    /**
     * Adding or reordering a ThumbnailService dependency means changing the field list, the
     * constructor, createFactory(), get() and this method together, since each lists the fifteen
     * values positionally.
     */
    public static ThumbnailService create(String sourceId, ScopeProvider scopeProvider, ExtendedPlayerState store, EventEmitter eventEmitter, SourceList sourceProvider, PlayerConfig playerConfig, ExoPlayerWrapper exoPlayer, SizeProvider deviceInformationProvider, SourceEventListener deficiencyService, ThumbnailTimelineStore thumbnailTimelineStore, WebVttThumbnailTrackParser webVttThumbnailTrackParser, ImageMediaPlaylistParser impThumbnailParser, DashThumbnailLoader dashThumbnailTranslator, HeaderSource hlsManifestParser, ManifestUrlResolver dashBaseUrlRetrievalStrategy) {
        return new ThumbnailService(sourceId, scopeProvider, store, eventEmitter, sourceProvider, playerConfig, exoPlayer, deviceInformationProvider, deficiencyService, thumbnailTimelineStore, webVttThumbnailTrackParser, impThumbnailParser, dashThumbnailTranslator, hlsManifestParser, dashBaseUrlRetrievalStrategy);
    }
}
