/*
 * Adapts a plain DataSource.Factory to HLS by turning each HLS data type into an HttpRequestType
 * when the wrapped factory is a RequestDataSourceFactory, so requests can be told apart by kind.
 */
package com.bitmovin.player.core.hls

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.datasource2.RequestDataSourceFactory

internal class RequestTypeDataSourceFactory(
    private val dataSourceFactory: DataSource.Factory,
) : HlsDataSourceFactory {
    override fun createDataSource(dataType: Int): DataSource {
        // Any other factory ignores the data type and returns a data source without a request
        // type.
        if (dataSourceFactory !is RequestDataSourceFactory) return dataSourceFactory.createDataSource()

        // Maps the data type of the request to the matching HttpRequestType
        return dataSourceFactory.createDataSourceForType(
            when (dataType) {
                0 -> HttpRequestType.Unknown
                1 -> HttpRequestType.Unknown
                3 -> HttpRequestType.KeyHlsAes
                10001 -> HttpRequestType.MediaVideo
                10002 -> HttpRequestType.MediaAudio
                10003 -> HttpRequestType.MediaSubtitles
                else -> HttpRequestType.Unknown
            },
        )
    }
}
