package com.bitmovin.player.core.mediasource

import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource2.RequestDataSourceFactory

/**
 * media3 1.8.0's ProgressiveMediaSource and its Factory are final, so the progressive source is
 * media3's own, built by [Factory] with the two changes this class made to it.
 */
internal class CustomProgressiveMediaSource private constructor() {

    /**
     * Same as media3's progressive factory except that requests can be tagged as progressive media
     * and periods stop retrying on connection errors ([ResilientProgressiveMediaPeriod]); the
     * configured DRM, error policy and interval are kept.
     */
    class Factory private constructor(
        private val factory: ProgressiveMediaSource.Factory,
    ) : MediaSource.Factory by factory {

        constructor(dataSourceFactory: DataSource.Factory) : this(
            ProgressiveMediaSource.Factory(
                DataSource.Factory {
                    // A RequestDataSourceFactory gets the request type so its data sources can treat
                    // progressive media requests apart; any other factory falls back to a plain
                    // data source.
                    (dataSourceFactory as? RequestDataSourceFactory)
                        ?.createDataSourceForType(HttpRequestType.MediaProgressive)
                        ?: dataSourceFactory.createDataSource()
                },
            ).setLoadErrorHandlingPolicy(ResilientProgressiveMediaPeriod(DefaultLoadErrorHandlingPolicy())),
        )

        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory = apply {
            factory.setLoadErrorHandlingPolicy(ResilientProgressiveMediaPeriod(loadErrorHandlingPolicy))
        }

        override fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource {
            return factory.createMediaSource(mediaItem)
        }
    }
}
