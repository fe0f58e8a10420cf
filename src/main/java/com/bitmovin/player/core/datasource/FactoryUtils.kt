package com.bitmovin.player.core.datasource

import com.bitmovin.player.core.dash2.DashChunkSource
import com.bitmovin.player.core.dash2.DashMediaSourceImpl
import com.bitmovin.player.core.hls.SniffingHlsExtractorFactory
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource

internal fun createExtractorFactory(allowProgressiveFallback: Boolean): SniffingHlsExtractorFactory {
    // The sniffing flags value is passed through unchanged to SniffingHlsExtractorFactory.
    val sniffingFlags = 4
    return SniffingHlsExtractorFactory(sniffingFlags, allowProgressiveFallback)
}

internal fun createDashChunkFactory(
    factoryHolder: DataSourceFactoryHolder,
    dashChunkSourceFactory: DashChunkSource.Factory
): DashMediaSourceImpl.Factory {
    // Chunks load through dashChunkSourceFactory, while the manifest loads through the holder's
    // separate manifest factory.
    return DashMediaSourceImpl.Factory(dashChunkSourceFactory, factoryHolder.manifestDataSourceFactory)
}

internal fun createSmoothSourceFactory(factoryHolder: DataSourceFactoryHolder): SsMediaSource.Factory {
    // Segments go through the wrapped data source factory, while the manifest uses the holder's
    // manifest factory directly.
    return SsMediaSource.Factory(DefaultSsChunkSource.Factory(factoryHolder.dataSourceFactory), factoryHolder.manifestDataSourceFactory)
}
