package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.hls.RequestTypeDataSourceFactory
import com.bitmovin.player.core.dash2.DashChunkSource
import com.bitmovin.player.core.dash2.DashUtcTiming
import com.bitmovin.player.core.dash3.BitmovinDashManifestParser
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.mediasource.BufferedLoaderFactory
import com.bitmovin.player.core.mediasource.CustomProgressiveMediaSource
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.runtime.doubleToMillis

internal class MediaSourceFactoryProvider(
    private val configService: PlayerContext,
    private val bitmovinDashMediaSourceTimeDelegate: DashUtcTiming.UtcTimingProvider,
    private val loaderFactory: BufferedLoaderFactory,
    private val baseUrlExclusionList: BaseUrlExclusionList,
    private val eventEmitter: EventEmitter3
) : MediaSourceFactoryProvider2 {

    private fun emitWarning(warningCode: SourceWarningCode, message: String) {
        eventEmitter.emit(SourceEvent.Warning(warningCode, message))
    }

    /**
     * The playlist tracker factory ignores its first argument and builds its own data sources from
     * factoryHolder. media3's HLS source and period are final, so segment requests are typed by
     * data type only, not per track.
     */
    override fun createHlsFactory(factoryHolder: DataSourceFactoryHolder): HlsMediaSource.Factory {
        return HlsMediaSource.Factory(
            RequestTypeDataSourceFactory(factoryHolder.dataSourceFactory)
        )
            .setExtractorFactory(
                createExtractorFactory(
                    configService.playerConfig.tweaksConfig.useFiletypeExtractorFallbackForHls
                )
            )
            .setAllowChunklessPreparation(
                configService.playerConfig.tweaksConfig.allowChunklessPreparationForHls
            )
            .setCompositeSequenceableLoaderFactory(loaderFactory)
            .setPlaylistTrackerFactory { _, loadErrorHandlingPolicy, playlistParserFactory, cmcdConfiguration ->
                createPlaylistTracker(
                    factoryHolder = factoryHolder,
                    loadErrorHandlingPolicy = loadErrorHandlingPolicy,
                    playlistParserFactory = playlistParserFactory,
                    cmcdConfiguration = cmcdConfiguration,
                )
            }
    }

    private fun createPlaylistTracker(
        factoryHolder: DataSourceFactoryHolder,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playlistParserFactory: HlsPlaylistParserFactory,
        cmcdConfiguration: CmcdConfiguration?,
    ): HlsPlaylistTracker {
        // media3's playlist tracker is final and loads every playlist through one factory, so the
        // manifest factory serves the media playlists too and the variant factory is not used.
        return DefaultHlsPlaylistTracker(
            DefaultHlsDataSourceFactory(factoryHolder.manifestDataSourceFactory),
            loadErrorHandlingPolicy,
            playlistParserFactory,
            cmcdConfiguration,
        )
    }

    override fun createProgressiveFactory(factoryHolder: DataSourceFactoryHolder): CustomProgressiveMediaSource.Factory {
        return CustomProgressiveMediaSource.Factory(factoryHolder.dataSourceFactory)
    }

    override fun createDashFactory(factoryHolder: DataSourceFactoryHolder): DashMediaSource.Factory {
        // Negative intervals are dropped and the defaults below apply; for example 0.5 seconds
        // becomes 500 ms.
        val manifestUpdateInterval = configService.playerConfig.tweaksConfig.localDynamicDashWindowUpdateInterval
            ?.takeIf { it >= 0 }
            ?.let { doubleToMillis(it).toInt() }

        val dashChunkSourceFactory = DashChunkSource.Factory(factoryHolder.dataSourceFactory)
        return createDashChunkFactory(factoryHolder, dashChunkSourceFactory).apply {
            // media3's DASH source is final and its factory takes no manifest refresh interval
            // (manifestUpdateInterval, 100 ms with low latency, else 5000 ms), no UTC timing
            // delegate (bitmovinDashMediaSourceTimeDelegate) and no shared base URL exclusion list:
            // it refreshes by the manifest's update period and resolves UTC timing from the
            // manifest itself.
            // Manifest parser warnings are emitted as SourceEvent.Warning through the event
            // emitter.
            setManifestParser(BitmovinDashManifestParser(::emitWarning))
            setCompositeSequenceableLoaderFactory(loaderFactory)
        }
    }

    override fun createSmoothFactory(factoryHolder: DataSourceFactoryHolder): SsMediaSource.Factory {
        return createSmoothSourceFactory(factoryHolder)
            .setCompositeSequenceableLoaderFactory(loaderFactory)
            .apply {
                // A negative live edge offset leaves the factory's own live presentation delay in
                // place; otherwise seconds are converted to milliseconds.
                configService.playerConfig.liveConfig.liveEdgeOffset.takeIf { it >= 0.0 }?.let { setLivePresentationDelayMs(doubleToMillis(it)) }
            }
    }
}
