/*
 * Builds the playable MediaSource for one source. It looks the source up, gets its data source
 * factories, picks a media source factory by stream type, then creates and wraps the main source.
 * Finally it merges in side-loaded subtitle sources. Nothing is cached, so each call builds new
 * factories and sources.
 */
package com.bitmovin.player.core.datasource

import android.os.Handler
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.mediasource.SourceController
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.playback3.DownloadQualityListener
import com.bitmovin.player.core.drm2.DrmErrorHandler

internal class SourceMediaSourceProvider(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val mainHandler: Handler,
    private val sourceProvider: SourceList,
    private val mediaSourceListener: SourceController,
    private val dataSourceFactoryProvider: DataSourceFactoryProvider,
    private val mediaSourceFactoryProvider: MediaSourceFactoryProvider2,
    private val subtitleMediaSourceFactory: SubtitleMediaSourceFactory,
    private val downloadQualityTranslator: DownloadQualityListener,
) : MediaSourceProvider {

    override fun createMediaSource(
        drmSessionManagerProvider: DrmSessionManagerProvider?
    ): MediaSource {
        // sourceId serves as the lookup key for getSourceByUrl.
        val source = sourceProvider.getSourceByUrl(sourceId)
        val dataSourceFactoryHolder = dataSourceFactoryProvider.createDataSourceFactory(source)
        // The same holder feeds the chosen media source factory and, later, the subtitle sources,
        // so subtitles load through the holder's dataSourceFactory.
        val mediaSourceFactory = dataSourceFactoryHolder.run {
            // This when is an expression over SourceType, so it must cover every value; adding a
            // type forces a new branch here.
            when (source.config.type) {
                SourceType.Hls -> mediaSourceFactoryProvider.createHlsFactory(this)
                SourceType.Dash -> mediaSourceFactoryProvider.createDashFactory(this)
                SourceType.Smooth -> mediaSourceFactoryProvider.createSmoothFactory(this)
                SourceType.Progressive -> mediaSourceFactoryProvider.createProgressiveFactory(this)
            }
        }.apply {
            // A null provider leaves the factory's DRM setting untouched.
            drmSessionManagerProvider?.let { this.setDrmSessionManagerProvider(it) }
        }

        // Both listeners are attached to the unwrapped source before it is wrapped, and their
        // callbacks run on mainHandler.
        val wrappedMediaSource = mediaSourceFactory
            .createMediaSource(createSourceItem(source, playerConfig))
            .also { mediaSource ->
                mediaSource.addDrmEventListener(mainHandler, DrmErrorHandler(source.playbackOptions))
                // downloadQualityTranslator receives the media source's load events.
                mediaSource.addEventListener(mainHandler, downloadQualityTranslator)
            }
            .wrapWithListener(mediaSourceListener)
        val subtitleMediaSources = subtitleMediaSourceFactory.createSubtitleSources(
            tracks = source.config.subtitleTracks,
            dataSourceFactory = dataSourceFactoryHolder.dataSourceFactory
        )
        // Subtitle formats are deduplicated before being reported, keeping first-seen order. For
        // example, two tracks with equal formats yield one entry, and no subtitles yields an empty
        // list.
        mediaSourceListener.setQualityLevels(subtitleMediaSources.map { it.format }.toSet().toList())
        // Merging comes last, so the wrapper sits inside the merged source and sees only the main
        // stream.
        return wrappedMediaSource.mergeSources(subtitleMediaSources)
    }
}
