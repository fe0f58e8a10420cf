/*
 * Builds DASH chunk sources whose segment loads go through a data source picked by track type.
 * Media3 is given the Factory and calls createDashChunkSource when it needs a chunk source for a
 * period's adaptation sets. The factory picks a data source, attaches the transfer listener, and
 * passes everything, with its own extractor factory and segments-per-load limit, to the
 * DefaultDashChunkSource superclass. That superclass does all the chunk work, since the subclass
 * adds no behaviour.
 */
package com.bitmovin.player.core.dash2

import androidx.media3.common.Format
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.dash.BaseUrlExclusionList
import androidx.media3.exoplayer.dash.DefaultDashChunkSource
import androidx.media3.exoplayer.dash.PlayerEmsgHandler
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.source.chunk.BundledChunkExtractor
import androidx.media3.exoplayer.source.chunk.ChunkExtractor
import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoaderErrorThrower
import com.bitmovin.player.core.datasource2.RequestDataSourceFactory
import com.bitmovin.player.core.mediasource.HttpRequestTypeMapper

/**
 * A [DefaultDashChunkSource] created by [Factory].
 */
internal class DashChunkSource(
    chunkExtractorFactory: ChunkExtractor.Factory,
    manifestLoaderErrorThrower: LoaderErrorThrower,
    manifest: DashManifest,
    baseUrlExclusionList: BaseUrlExclusionList,
    periodIndex: Int,
    adaptationSetIndices: IntArray,
    trackSelection: ExoTrackSelection,
    trackType: Int,
    dataSource: DataSource,
    elapsedRealtimeOffsetMs: Long,
    maxSegmentsPerLoad: Int,
    enableEventMessageTrack: Boolean,
    closedCaptionFormats: List<Format>,
    playerEmsgHandler: PlayerEmsgHandler.PlayerTrackEmsgHandler?,
    playerId: PlayerId,
    cmcdConfiguration: CmcdConfiguration?,
) : DefaultDashChunkSource(
    chunkExtractorFactory,
    manifestLoaderErrorThrower,
    manifest,
    baseUrlExclusionList,
    periodIndex,
    adaptationSetIndices,
    trackSelection,
    trackType,
    dataSource,
    elapsedRealtimeOffsetMs,
    maxSegmentsPerLoad,
    enableEventMessageTrack,
    closedCaptionFormats,
    playerEmsgHandler,
    playerId,
    cmcdConfiguration,
) {
    /**
     * A factory for [DashChunkSource].
     */
    internal class Factory(
        private val dataSourceFactory: DataSource.Factory,
        private val chunkExtractorFactory: ChunkExtractor.Factory = BundledChunkExtractor.FACTORY,
        private val maxSegmentsPerLoad: Int = 1,
    ) : androidx.media3.exoplayer.dash.DashChunkSource.Factory {
        /**
         * Every call asks dataSourceFactory for a data source, so the request type and transfer
         * listener set up below apply to the chunk source built by this call.
         */
        override fun createDashChunkSource(
            manifestLoaderErrorThrower: LoaderErrorThrower,
            manifest: DashManifest,
            baseUrlExclusionList: BaseUrlExclusionList,
            periodIndex: Int,
            adaptationSetIndices: IntArray,
            trackSelection: ExoTrackSelection,
            trackType: Int,
            elapsedRealtimeOffsetMs: Long,
            enableEventMessageTrack: Boolean,
            closedCaptionFormats: List<Format>,
            playerEmsgHandler: PlayerEmsgHandler.PlayerTrackEmsgHandler?,
            transferListener: TransferListener?,
            playerId: PlayerId,
            cmcdConfiguration: CmcdConfiguration?,
        ): androidx.media3.exoplayer.dash.DashChunkSource {
            // Only a RequestDataSourceFactory learns what kind of request it serves: the media3
            // track type is mapped by HttpRequestTypeMapper to a request type. Any other factory
            // gets no type at all.
            val chunkDataSource: DataSource =
                if (dataSourceFactory is RequestDataSourceFactory) {
                    // The is check smart-casts dataSourceFactory here because it is a private val
                    // that cannot change between the check and this call.
                    dataSourceFactory.createDataSourceForType(
                        HttpRequestTypeMapper.fromTrackType(trackType),
                    )
                } else {
                    // Fallback path: a plain data source with no request type, so loads from it
                    // cannot be told apart by track type.
                    dataSourceFactory.createDataSource()
                }
            // A null listener is skipped. Otherwise it is registered before the chunk source
            // receives the data source, so the listener sees that source's transfers from the
            // first load on.
            transferListener?.let { chunkDataSource.addTransferListener(it) }

            // The configured extractor factory (bundled by default) and maxSegmentsPerLoad (1 by
            // default, so each load fetches a single segment) come from this factory. Every other
            // argument passes through unchanged.
            return DashChunkSource(
                chunkExtractorFactory,
                manifestLoaderErrorThrower,
                manifest,
                baseUrlExclusionList,
                periodIndex,
                adaptationSetIndices,
                trackSelection,
                trackType,
                chunkDataSource,
                elapsedRealtimeOffsetMs,
                maxSegmentsPerLoad,
                enableEventMessageTrack,
                closedCaptionFormats,
                playerEmsgHandler,
                playerId,
                cmcdConfiguration,
            )
        }
    }
}
