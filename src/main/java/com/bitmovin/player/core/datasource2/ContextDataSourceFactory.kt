/*
 * Creates data sources that wrap a base factory's source in a SchemeRoutingDataSource, together
 * with the application context and the transfer listener. The secondary constructor uses a
 * DefaultHttpDataSourceFactory as the base. Creation with a request type passes that type down
 * only when the base factory understands request types.
 */
package com.bitmovin.player.core.datasource2

import android.content.Context
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.TransferListener
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.core.diagnostics.SourceWarningListener

internal class ContextDataSourceFactory internal constructor(
    context: Context,
    private val transferListener: TransferListener?,
    private val baseDataSourceFactory: DataSource.Factory,
) : RequestDataSourceFactory {

    /**
     * Only the application context is kept, so the factory does not hold on to the caller's
     * context.
     */
    private val applicationContext = context.applicationContext

    internal constructor(
        context: Context,
        userAgent: String?,
        transferListener: TransferListener?,
        warningCallback: SourceWarningListener,
    ) : this(
        context,
        transferListener,
        DefaultHttpDataSourceFactory(userAgent, transferListener, warningCallback),
    )

    override fun createDataSource() = SchemeRoutingDataSource(
        applicationContext,
        transferListener,
        baseDataSourceFactory.createDataSource(),
    )

    override fun createDataSourceForType(httpRequestType: HttpRequestType): DataSource =
        SchemeRoutingDataSource(
            applicationContext,
            transferListener,
            baseDataSourceFactory.let {
                // Bases without request-type support produce a plain source, and the type is
                // dropped.
                if (it is RequestHttpDataSourceFactory) {
                    it.createHttpDataSourceForType(httpRequestType)
                } else {
                    it.createDataSource()
                }
            },
        )
}
