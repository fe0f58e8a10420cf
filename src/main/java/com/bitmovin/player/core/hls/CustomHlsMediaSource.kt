/*
 * Plugs CustomHlsMediaPeriod into HLS playback. The nested factory builds a CustomHlsMediaSource
 * from a MediaItem, wrapping the playlist parser to filter by the item's stream keys when it has
 * any. The source then creates a CustomHlsMediaPeriod for each period the player asks for, passing
 * its own configuration plus event dispatchers made for that period. Both paths pass null for the
 * CMCD configuration.
 */
package com.bitmovin.player.core.hls

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.hls.playlist.FilteringHlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class CustomHlsMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: HlsDataSourceFactory,
    extractorFactory: HlsExtractorFactory,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    cmcdConfigurationFactory: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    playlistTracker: HlsPlaylistTracker,
    elapsedRealTimeOffsetMs: Long,
    allowChunklessPreparation: Boolean,
    metadataType: Int,
    useSessionKeys: Boolean,
    timestampAdjusterInitializationTimeoutMs: Long,
) : HlsMediaSource(
    mediaItem, dataSourceFactory, extractorFactory, compositeSequenceableLoaderFactory,
    cmcdConfigurationFactory, drmSessionManager, loadErrorHandlingPolicy, playlistTracker,
    elapsedRealTimeOffsetMs, allowChunklessPreparation, metadataType, useSessionKeys,
    timestampAdjusterInitializationTimeoutMs,
) {

    /**
     * Reads the configuration fields inherited from HlsMediaSource.Factory, so values set on the
     * factory before createMediaSource carry into each source.
     */
    class MediaSourceFactory(
        hlsDataSourceFactory: HlsDataSourceFactory,
    ) : HlsMediaSource.Factory(hlsDataSourceFactory) {
        override fun createMediaSource(mediaItem: MediaItem): HlsMediaSource {
            // Throws if the item has no local configuration, since the stream keys are read from
            // it.
            val localConfiguration = checkNotNull(mediaItem.localConfiguration)
            val streamKeys = localConfiguration.streamKeys
            // This local copy shadows the inherited field, so wrapping it below affects only this
            // source and not later calls.
            var playlistParserFactory = playlistParserFactory

            // The parser is wrapped only when stream keys are present, so the tracker keeps just
            // the renditions those keys select.
            if (!streamKeys.isEmpty()) {
                playlistParserFactory = FilteringHlsPlaylistParserFactory(playlistParserFactory, streamKeys)
            }

            // Each source gets its own playlist tracker and the DRM session manager chosen for
            // this item, while the null leaves CMCD unset.
            return CustomHlsMediaSource(
                mediaItem,
                hlsDataSourceFactory,
                extractorFactory,
                compositeSequenceableLoaderFactory,
                null,
                drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy,
                playlistTrackerFactory.createTracker(
                    hlsDataSourceFactory,
                    loadErrorHandlingPolicy,
                    playlistParserFactory,
                ),
                elapsedRealTimeOffsetMs,
                allowChunklessPreparation,
                metadataType,
                useSessionKeys,
                timestampAdjusterInitializationTimeoutMs,
            )
        }
    }

    override fun createPeriod(
        id: MediaSource.MediaPeriodId,
        allocator: Allocator,
        startPositionUs: Long,
    ): MediaPeriod {
        // Both dispatchers are created for this period id, so load and DRM events carry the period
        // they came from.
        val eventDispatcher: MediaSourceEventListener.EventDispatcher = createEventDispatcher(id)
        val drmEventDispatcher: DrmSessionEventListener.EventDispatcher = createDrmEventDispatcher(id)
        // Passes the source's own settings and shared playlist tracker, so every period of this
        // source reads the same playlists.
        return CustomHlsMediaPeriod(
            extractorFactory,
            playlistTracker,
            dataSourceFactory,
            mediaTransferListener,
            /* cmcdConfiguration= */ null,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            eventDispatcher,
            allocator,
            compositeSequenceableLoaderFactory,
            allowChunklessPreparation,
            metadataType,
            useSessionKeys,
            playerId,
            timestampAdjusterInitializationTimeoutMs,
        )
    }
}
