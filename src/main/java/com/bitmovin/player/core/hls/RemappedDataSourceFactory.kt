package com.bitmovin.player.core.hls

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsDataSourceFactory

/**
 * Wraps an HLS data source factory so that requests of data type 1 carry a per-track type.
 */
internal class RemappedDataSourceFactory(
    private val mappedType: Int,
    private val hlsDataSourceFactory: HlsDataSourceFactory,
) : HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource {
        // Data type 1 is replaced by the configured type, all others pass through
        val mappedType = when (dataType) {
            // Only data type 1 is redirected; the other types keep their own value so they still
            // map to their own request type.
            1 -> mappedType
            else -> dataType
        }
        return hlsDataSourceFactory.createDataSource(mappedType)
    }
}
