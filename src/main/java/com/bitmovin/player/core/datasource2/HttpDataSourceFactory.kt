/*
 * Wraps each data source from a base HTTP factory in a MeasuringHttpDataSource tagged with a
 * request type and reporting to the optional transfer-end listener. Untyped creation uses the type
 * fixed at construction.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType

internal class HttpDataSourceFactory(
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val sourceFactory: MeasuringHttpDataSource.TransferEndListener?,
) : HttpDataSource.Factory, RequestHttpDataSourceFactory {

    override fun createHttpDataSourceForType(httpRequestType: HttpRequestType): HttpDataSource = MeasuringHttpDataSource(
        httpRequestType,
        baseDataSourceFactory.let {
            // Base factories that accept a type receive it, so every wrapping layer sees the same
            // request type.
            when (it) {
                is RequestHttpDataSourceFactory -> it.createHttpDataSourceForType(httpRequestType)
                else -> it.createDataSource()
            }
        },
        sourceFactory,
    )

    override fun createDataSource() = createHttpDataSourceForType(dataSourceType)

    /**
     * Properties go straight to the base factory, and the base factory is what gets returned, not
     * this one.
     */
    override fun setDefaultRequestProperties(defaultRequestProperties: MutableMap<String, String>): HttpDataSource.Factory =
        baseDataSourceFactory.setDefaultRequestProperties(defaultRequestProperties)
}
