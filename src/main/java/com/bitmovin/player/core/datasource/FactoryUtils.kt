package com.bitmovin.player.core.datasource

import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import com.bitmovin.player.core.dash2.DashChunkSource
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource

internal fun createExtractorFactory(allowProgressiveFallback: Boolean): HlsExtractorFactory {
    // media3's default factory (final, so not extended) always sniffs the segment for its file
    // type and falls back to the inferred one, whatever allowProgressiveFallback says.
    return DefaultHlsExtractorFactory()
}

internal fun createDashChunkFactory(
    factoryHolder: DataSourceFactoryHolder,
    dashChunkSourceFactory: DashChunkSource.Factory
): DashMediaSource.Factory {
    // Chunks load through dashChunkSourceFactory, while the manifest loads through the holder's
    // separate manifest factory.
    return DashMediaSource.Factory(dashChunkSourceFactory, factoryHolder.manifestDataSourceFactory)
}

internal fun createSmoothSourceFactory(factoryHolder: DataSourceFactoryHolder): SsMediaSource.Factory {
    // Segments go through the wrapped data source factory, while the manifest uses the holder's
    // manifest factory directly.
    return SsMediaSource.Factory(DefaultSsChunkSource.Factory(factoryHolder.dataSourceFactory), factoryHolder.manifestDataSourceFactory)
}
