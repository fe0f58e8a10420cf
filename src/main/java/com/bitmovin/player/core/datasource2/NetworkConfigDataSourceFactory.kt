/*
 * Wraps each HTTP data source from the base factory in a PreprocessingHttpDataSource that receives
 * the request type, the optional network config and the warning callback. Like the other factories
 * in this package, it forwards the request type to a base that supports it, so these factories can
 * be stacked with the type carried through each layer. createDataSource falls back to the type
 * given at construction.
 */
package com.bitmovin.player.core.datasource2

import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.network.NetworkConfig
import com.bitmovin.player.core.diagnostics.SourceWarningListener

internal class NetworkConfigDataSourceFactory internal constructor(
    private val dataSourceType: HttpRequestType,
    private val baseDataSourceFactory: HttpDataSource.Factory,
    private val networkConfig: NetworkConfig?,
    private val warningCallback: SourceWarningListener,
) : HttpDataSource.Factory, RequestHttpDataSourceFactory {

    override fun createHttpDataSourceForType(httpRequestType: HttpRequestType): HttpDataSource =
        PreprocessingHttpDataSource(
            httpRequestType,
            baseDataSourceFactory.let {
                // Any other base yields an untyped source, so only this wrapper knows the request
                // type.
                if (it is RequestHttpDataSourceFactory) {
                    it.createHttpDataSourceForType(httpRequestType)
                } else {
                    it.createDataSource()
                }
            },
            networkConfig,
            warningCallback,
        )

    override fun createDataSource(): HttpDataSource = createHttpDataSourceForType(dataSourceType)

    /**
     * Returns the base factory, so chained calls continue on the base rather than on this wrapper.
     */
    override fun setDefaultRequestProperties(defaultRequestProperties: MutableMap<String, String>): HttpDataSource.Factory =
        baseDataSourceFactory.setDefaultRequestProperties(defaultRequestProperties)
}
