package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.hls.RequestTypeDataSourceFactory
import com.bitmovin.player.core.dash2.DashChunkSource
import com.bitmovin.player.core.dash2.DashMediaSourceImpl
import com.bitmovin.player.core.dash3.BitmovinDashManifestParser
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.hls.CustomHlsMediaSource
import com.bitmovin.player.core.hlsplaylist.NonRetryingHlsPlaylistTracker
import com.bitmovin.player.core.mediasource.BufferedLoaderFactory
import com.bitmovin.player.core.mediasource.CustomProgressiveMediaSource
import com.bitmovin.player.core.playback.PlayerContext
import com.bitmovin.player.core.runtime.MediaUtils
import com.bitmovin.player.core.runtime.doubleToMillis

internal class MediaSourceFactoryProvider(
    private val configService: PlayerContext,
    private val bitmovinDashMediaSourceTimeDelegate: DashMediaSourceImpl.UtcTimingProvider,
    private val loaderFactory: BufferedLoaderFactory,
    private val baseUrlExclusionList: BaseUrlExclusionList,
    private val eventEmitter: EventEmitter3
) : MediaSourceFactoryProvider2 {

    private fun emitWarning(warningCode: SourceWarningCode, message: String) {
        eventEmitter.emit(SourceEvent.Warning(warningCode, message))
    }

    /**
     * The playlist tracker factory ignores its first argument and builds its own data sources from
     * factoryHolder.
     */
    override fun createHlsFactory(factoryHolder: DataSourceFactoryHolder): HlsMediaSource.Factory {
        return CustomHlsMediaSource.MediaSourceFactory(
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
            .setPlaylistTrackerFactory { _, loadErrorHandlingPolicy, playlistParserFactory ->
                createPlaylistTracker(
                    factoryHolder = factoryHolder,
                    loadErrorHandlingPolicy = loadErrorHandlingPolicy,
                    playlistParserFactory = playlistParserFactory,
                )
            }
    }

    private fun createPlaylistTracker(
        factoryHolder: DataSourceFactoryHolder,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playlistParserFactory: HlsPlaylistParserFactory,
    ): HlsPlaylistTracker {
        // The variant data source factory is force-unwrapped, so an HLS holder without one throws
        // when the tracker is created, not when the factory is built.
        return NonRetryingHlsPlaylistTracker(
            manifestDataSourceFactory = DefaultHlsDataSourceFactory(
                factoryHolder.manifestDataSourceFactory
            ),
            variantDataSourceFactory = DefaultHlsDataSourceFactory(
                factoryHolder.variantDataSourceFactory!!
            ),
            loadErrorHandlingPolicy = loadErrorHandlingPolicy,
            playlistParserFactory = playlistParserFactory,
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
            // With low latency, UTC injection is turned off, timing comes from the delegate, and
            // the manifest refreshes every 100 ms by default instead of 5000 ms.
            if (configService.playerConfig.liveConfig.lowLatencyConfig != null) {
                setUtcInjectionEnabled(false)
                setLiveUpdateIntervalMs(manifestUpdateInterval ?: 100)
                setUtcTimingProvider(bitmovinDashMediaSourceTimeDelegate)
            } else {
                setLiveUpdateIntervalMs(manifestUpdateInterval ?: 5_000)
            }
            // Manifest parser warnings are emitted as SourceEvent.Warning through the event
            // emitter.
            setManifestParser(BitmovinDashManifestParser(::emitWarning))
            setCompositeSequenceableLoaderFactory(loaderFactory)

            // All DASH factories share one exclusion list, so a base URL excluded by one source
            // stays excluded for the next.
            setBaseUrlExclusionList(baseUrlExclusionList)
        }
    }

    override fun createSmoothFactory(factoryHolder: DataSourceFactoryHolder): SsMediaSource.Factory {
        return createSmoothSourceFactory(factoryHolder)
            .setCompositeSequenceableLoaderFactory(loaderFactory)
            .apply {
                // A negative live edge offset leaves the factory's own live presentation delay in
                // place; otherwise seconds are converted to milliseconds.
                configService.playerConfig.liveConfig.liveEdgeOffset.takeIf { it >= 0.0 }?.let { setLivePresentationDelayMs(MediaUtils.toMillis(it)) }
            }
    }
}
