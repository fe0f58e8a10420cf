/*
 * Builds the per-source DataSourceFactoryHolder used for manifest requests, media data requests
 * and, for HLS only, variant playlist requests. createDataSourceFactory first pushes the
 * PlayerConfig bandwidth settings into the shared SlidingBandwidthMeter. It then creates a single
 * HTTP factory that every chain starts from. Each chain wraps that factory in a
 * NetworkConfigDataSourceFactory tagged with a request type, then an HttpDataSourceFactory with a
 * download listener on the source's event emitter, then a ContextDataSourceFactory that reports
 * transfers to the bandwidth meter. The configurator adds cache layers last, outside all of these.
 */
package com.bitmovin.player.core.datasource

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.R
import com.bitmovin.player.core.datasource2.ContextDataSourceFactory
import com.bitmovin.player.core.datasource2.DefaultHttpDataSourceFactory
import com.bitmovin.player.core.datasource2.HttpDataSourceFactory
import com.bitmovin.player.core.datasource2.MeasuringHttpDataSource
import com.bitmovin.player.core.datasource2.NetworkConfigDataSourceFactory
import com.bitmovin.player.core.datasource2.SlidingBandwidthMeter
import com.bitmovin.player.core.diagnostics.SourceWarningListener
import com.bitmovin.player.core.playback.InternalSource
import com.bitmovin.player.core.playback.PlayerContext

internal class DefaultDataSourceFactoryProvider(
    private val context: Context,
    private val configService: PlayerContext,
    private val bandwidthMeter: SlidingBandwidthMeter,
) : DataSourceFactoryProvider {
    override fun createDataSourceFactory(source: InternalSource): DataSourceFactoryHolder {
        val config = configService.playerConfig
        // The shared meter is reconfigured on every call, so each new source re-applies the
        // configured estimate and weight limit.
        applyBandwidthConfig(bandwidthMeter, config)

        // The user agent is built from the app name string resource.
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        // Warnings are emitted as SourceEvent.Warning on this source's emitter, so they are tied
        // to the source being loaded.
        val emitSourceWarning: (SourceWarningCode, String) -> Unit = { code, message ->
            source.eventEmitter.emit(SourceEvent.Warning(code, message))
        }
        // All three chains share this single HTTP factory as their base, and it reports transfers
        // to the same bandwidth meter.
        val httpDataSourceFactory = DefaultHttpDataSourceFactory(
            userAgent,
            bandwidthMeter,
            8000,
            8000,
            false,
            true,
            SourceWarningListener(emitSourceWarning),
        )

        // The request type follows the source type; for example a Dash source tags manifest
        // requests as ManifestDash.
        val manifestRequestType = getManifestRequestType(source.config)
        // The network config layer receives the request type, so it can tell manifest requests
        // apart from data and variant requests.
        val customizableManifestFactory =
            NetworkConfigDataSourceFactory(
                dataSourceType = manifestRequestType,
                baseDataSourceFactory = httpDataSourceFactory,
                networkConfig = config.networkConfig,
                warningCallback = SourceWarningListener(emitSourceWarning),
            )
        // ContextDataSourceFactory is the outermost network layer, with the bandwidth meter as its
        // transfer listener.
        val manifestDataSourceFactory = ContextDataSourceFactory(
            context = context,
            transferListener = bandwidthMeter,
            baseDataSourceFactory = createRequestSource(
                httpRequestType = manifestRequestType,
                customizableDataSourceFactory = customizableManifestFactory,
                metricCallback = createDownloadListener(source.eventEmitter),
            ),
        )

        // Everything that is not a manifest or variant playlist goes through this chain, tagged as
        // Unknown.
        val customizableDataFactory =
            NetworkConfigDataSourceFactory(
                dataSourceType = HttpRequestType.Unknown,
                baseDataSourceFactory = httpDataSourceFactory,
                networkConfig = config.networkConfig,
                warningCallback = SourceWarningListener(emitSourceWarning),
            )
        val dataDataSourceFactory = ContextDataSourceFactory(
            context = context,
            transferListener = bandwidthMeter,
            baseDataSourceFactory = createRequestSource(
                httpRequestType = HttpRequestType.Unknown,
                customizableDataSourceFactory = customizableDataFactory,
                metricCallback = createDownloadListener(source.eventEmitter),
            ),
        )

        // Only HLS sources have variant playlists, so other source types leave this null and the
        // cache layer keeps it null.
        val variantDataSourceFactory: DataSource.Factory? = if (source.config.type == SourceType.Hls) {
            val customizableVariantFactory =
                NetworkConfigDataSourceFactory(
                    dataSourceType = HttpRequestType.ManifestHlsVariant,
                    baseDataSourceFactory = httpDataSourceFactory,
                    networkConfig = config.networkConfig,
                    warningCallback = SourceWarningListener(emitSourceWarning),
                )
            ContextDataSourceFactory(
                context = context,
                transferListener = bandwidthMeter,
                baseDataSourceFactory = createRequestSource(
                    httpRequestType = HttpRequestType.ManifestHlsVariant,
                    customizableDataSourceFactory = customizableVariantFactory,
                    metricCallback = createDownloadListener(source.eventEmitter),
                ),
            )
        } else {
            null
        }

        // A null cache means online sources get no cache layer at all.
        val exoPlayerCache = config.tweaksConfig.exoPlayerCache
        return DataSourceFactoryHolder(
            manifestDataSourceFactory = manifestDataSourceFactory,
            dataDataSourceFactory = dataDataSourceFactory,
            variantDataSourceFactory = variantDataSourceFactory,
        ).also {
            // Caching is applied after the holder is built, so each cache layer wraps a complete
            // chain and a hit never reaches the network config layer.
            applyDataSourceConfig(it, source.config, exoPlayerCache)
        }
    }

    /**
     * Tags requests with the given type and attaches the transfer-end listener around the
     * customizable factory. It has no visibility modifier, so it is public within this internal
     * class.
     */
    fun createRequestSource(
        httpRequestType: HttpRequestType,
        customizableDataSourceFactory: HttpDataSource.Factory,
        metricCallback: MeasuringHttpDataSource.TransferEndListener,
    ): HttpDataSourceFactory {
        return HttpDataSourceFactory(
            dataSourceType = httpRequestType,
            baseDataSourceFactory = customizableDataSourceFactory,
            sourceFactory = metricCallback,
        )
    }
}
