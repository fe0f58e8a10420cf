package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource
import androidx.media3.exoplayer.source.MediaSource

/**
 * Builds the media source factory of each source type over a source's data source factories.
 */
internal interface MediaSourceFactoryProvider2 {
    /**
     * All four methods take the holder returned by
     * DataSourceFactoryProvider.createDataSourceFactory. The progressive one is typed only as
     * MediaSource.Factory.
     */
    fun createHlsFactory(factoryHolder: DataSourceFactoryHolder): HlsMediaSource.Factory

    fun createDashFactory(factoryHolder: DataSourceFactoryHolder): DashMediaSource.Factory

    fun createSmoothFactory(factoryHolder: DataSourceFactoryHolder): SsMediaSource.Factory

    fun createProgressiveFactory(factoryHolder: DataSourceFactoryHolder): MediaSource.Factory
}
