package com.bitmovin.player.core.mediasource

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.source.MediaPeriod
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.Allocator
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource2.RequestDataSourceFactory

internal class CustomProgressiveMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: DataSource.Factory,
    progressiveMediaExtractorFactory: ProgressiveMediaExtractor.Factory,
    drmSessionManager: DrmSessionManager,
    loadableLoadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes: Int,
) : ProgressiveMediaSource(
    mediaItem,
    dataSourceFactory,
    progressiveMediaExtractorFactory,
    drmSessionManager,
    loadableLoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes,
) {

    /**
     * Same as the base implementation except that the period type is
     * ResilientProgressiveMediaPeriod and requests can be tagged as progressive media.
     */
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        // A RequestDataSourceFactory gets the request type so its data sources can treat
        // progressive media requests apart; any other factory falls back to a plain data source.
        val dataSource = (dataSourceFactory as? RequestDataSourceFactory)
            ?.createDataSourceForType(HttpRequestType.MediaProgressive)
            ?: dataSourceFactory.createDataSource()
        // Without the listener, bandwidth and transfer events for this period would not be
        // reported.
        transferListener?.let { dataSource.addTransferListener(it) }
        return ResilientProgressiveMediaPeriod(
            localConfiguration.uri,
            dataSource,
            progressiveMediaExtractorFactory.createProgressiveMediaExtractor(playerId),
            drmSessionManager,
            createDrmEventDispatcher(id),
            loadableLoadErrorHandlingPolicy,
            createEventDispatcher(id),
            this,
            allocator,
            localConfiguration.customCacheKey,
            continueLoadingCheckIntervalBytes,
        )
    }

    /**
     * Lets a regular ProgressiveMediaSource.Factory setup produce the custom source while keeping
     * the factory's configured DRM, error policy and interval.
     */
    class CustomProgressiveMediaSourceFactory(
        dataSourceFactory: DataSource.Factory,
    ) : ProgressiveMediaSource.Factory(dataSourceFactory) {

        override fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource {
            return CustomProgressiveMediaSource(
                mediaItem,
                dataSourceFactory,
                progressiveMediaExtractorFactory,
                drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy,
                continueLoadingCheckIntervalBytes,
            )
        }
    }
}
