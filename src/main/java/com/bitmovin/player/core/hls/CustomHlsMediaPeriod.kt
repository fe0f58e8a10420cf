/*
 * Customizes how an HLS media period builds its per-track sample stream wrappers, while every
 * constructor argument is forwarded unchanged to HlsMediaPeriod. When the base period asks for a
 * wrapper, the override builds an HlsChunkSource from the inherited extractor factory, playlist
 * tracker and timestamp adjuster provider. That chunk source sends its data source requests
 * through RemappedDataSourceFactory and is handed to an HlsChunkSourceWrapper in place of the
 * stock wrapper.
 */
package com.bitmovin.player.core.hls

import android.net.Uri
import androidx.media3.common.DrmInitData
import androidx.media3.common.Format
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.hls.HlsChunkSource
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaPeriod
import androidx.media3.exoplayer.hls.HlsSampleStreamWrapper
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class CustomHlsMediaPeriod(
    extractorFactory: HlsExtractorFactory,
    playlistTracker: HlsPlaylistTracker,
    dataSourceFactory: HlsDataSourceFactory,
    mediaTransferListener: TransferListener?,
    cmcdConfigurationFactory: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    eventDispatcher: MediaSourceEventListener.EventDispatcher,
    allocator: Allocator,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    allowChunklessPreparation: Boolean,
    metadataType: Int,
    useSessionKeys: Boolean,
    playerId: PlayerId,
    timestampAdjusterInitializationTimeoutMs: Long,
) : HlsMediaPeriod(
    extractorFactory, playlistTracker, dataSourceFactory, mediaTransferListener, cmcdConfigurationFactory,
    drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, eventDispatcher,
    allocator, compositeSequenceableLoaderFactory, allowChunklessPreparation,
    metadataType, useSessionKeys, playerId, timestampAdjusterInitializationTimeoutMs,
) {

    /**
     * Called by the base period for each track group; the track type decides the remapped data
     * type, and the returned wrapper reports back through the inherited
     * sampleStreamWrapperCallback.
     */
    override fun buildSampleStreamWrapper(
        uid: String,
        trackType: Int,
        playlistUrls: Array<out Uri>,
        playlistFormats: Array<out Format>,
        muxedAudioFormat: Format?,
        muxedCaptionFormats: MutableList<Format>?,
        overridingDrmInitData: Map<String, DrmInitData>,
        positionUs: Long,
    ): HlsSampleStreamWrapper {
        // Requests made with data type 1 reach the real data source factory as whatever
        // ErrorCodeMapper.toErrorCode returns for this track type, and the trailing null leaves
        // the chunk source without a CMCD configuration.
        val chunkSource = HlsChunkSource(
            extractorFactory,
            playlistTracker,
            playlistUrls,
            playlistFormats,
            RemappedDataSourceFactory(ErrorCodeMapper.toErrorCode(trackType), dataSourceFactory),
            mediaTransferListener,
            timestampAdjusterProvider,
            timestampAdjusterInitializationTimeoutMs,
            muxedCaptionFormats,
            playerId,
            null,
        )

        // Takes the same arguments the base period would pass to its own wrapper, so only the
        // wrapper class and the chunk source differ.
        return HlsChunkSourceWrapper(
            uid, trackType, sampleStreamWrapperCallback, chunkSource, overridingDrmInitData,
            allocator, positionUs, muxedAudioFormat, drmSessionManager, drmEventDispatcher,
            loadErrorHandlingPolicy, eventDispatcher, metadataType,
        )
    }
}
