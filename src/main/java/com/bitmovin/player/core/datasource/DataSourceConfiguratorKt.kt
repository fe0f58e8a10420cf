/*
 * Sets up the shared bandwidth meter from PlayerConfig and wraps a source's data source factories
 * in cache layers. The entry points are three internal wrappers over private extensions: one gives
 * the manifest request type for a source, one configures a SlidingBandwidthMeter, and one rewrites
 * a DataSourceFactoryHolder in place. Offline sources always get a writable cache from the
 * download registry. Other sources get a read-only cache, and only when an ExoPlayer cache is
 * supplied. Each cache layer replaces a factory in the holder and uses the replaced factory as its
 * upstream.
 */
package com.bitmovin.player.core.datasource

import androidx.media3.datasource.DataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.datasource2.SlidingBandwidthMeter
import com.bitmovin.player.core.offline3.ResourceIdentifierMapper
import com.bitmovin.player.core.offline4.DownloadCacheRegistry

private fun SlidingBandwidthMeter.applyBandwidthEstimates(config: PlayerConfig) {
    // A null or negative override falls back to 1000000 and zero is kept, so an override of 0 sets
    // a zero estimate while -5 sets 1000000.
    val bitrateEstimate =
        config.adaptationConfig.initialBandwidthEstimateOverride
            ?.takeIf { it >= 0 } ?: 1000000L
    this.setBitrateEstimate(bitrateEstimate)
    this.addSample(config.tweaksConfig.bandwidthEstimateWeightLimit.takeIf { it > 0 }
        ?: 2000) // use value from config if positive, otherwise the default
}

/**
 * An offline config always gets a writable cache with keys from its resource identifier callback.
 * Any other config leaves the holder untouched when exoPlayerCache is null.
 */
private fun DataSourceFactoryHolder.configure(config: SourceConfig, exoPlayerCache: Cache?) {
    when (config) {
        is OfflineSourceConfig -> {
            // The cache comes from DownloadCacheRegistry for the config's cache directory, so
            // exoPlayerCache is not used for offline sources.
            val cache = DownloadCacheRegistry.getOrCreateCache(config.cacheDirectory)
            configureOfflineCacheDataSources(
                cache = cache,
                resourceIdentifierCallback = config.resourceIdentifierCallback,
                readOnly = false
            )
        }

        else -> {
            // Online sources read from the supplied cache but never write to it. They keep the
            // default cache keys because no identifier callback is passed.
            if (exoPlayerCache != null) {
                configureOfflineCacheDataSources(
                    cache = exoPlayerCache,
                    resourceIdentifierCallback = null,
                    readOnly = true
                )
            }
        }
    }
}

private fun DataSourceFactoryHolder.configureOfflineCacheDataSources(
    cache: Cache,
    resourceIdentifierCallback: ResourceIdentifierCallback? = null,
    readOnly: Boolean = false
) {
    // Each factory is replaced by a cache factory whose upstream is the factory it replaces, so a
    // cache hit skips the whole network chain built earlier.
    manifestDataSourceFactory = createCacheDataSourceFactory(
        manifestDataSourceFactory,
        cache,
        resourceIdentifierCallback,
        readOnly
    )
    // A null variant factory stays null; the provider builds one only for HLS sources.
    variantDataSourceFactory = variantDataSourceFactory?.let {
        createCacheDataSourceFactory(it, cache, resourceIdentifierCallback, readOnly)
    }
    dataDataSourceFactory = createCacheDataSourceFactory(
        dataDataSourceFactory,
        cache,
        resourceIdentifierCallback,
        readOnly
    )
}

private fun createCacheDataSourceFactory(
    upstreamDataSourceFactory: DataSource.Factory,
    cache: Cache,
    resourceIdentifierCallback: ResourceIdentifierCallback?,
    readOnly: Boolean
): CacheDataSource.Factory {
    // Cache hits are read through a FileDataSource, and misses fall through to the upstream
    // factory.
    return CacheDataSource.Factory().apply {
        setCache(cache)
        setUpstreamDataSourceFactory(upstreamDataSourceFactory)
        setCacheReadDataSourceFactory(FileDataSource.Factory())
        // With no write sink the CacheDataSource only reads, so data fetched on a miss is not
        // stored.
        if (!readOnly) {
            setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(cache))
        }
        resourceIdentifierCallback?.let {
            // The resolver built from the callback derives each cache key from its DataSpec.
            // Without a callback the factory keeps its default key.
            val cacheKeyFactory = ResourceIdentifierMapper.createResolver(it)
            setCacheKeyFactory { dataSpec -> cacheKeyFactory(dataSpec) }
        }
    }
}

/**
 * HLS maps to the master playlist type, and variant playlists get their own type where their
 * factory is built. Any type other than these three maps to Unknown.
 */
private val SourceConfig.httpRequestType: HttpRequestType
    get() = when (this.type) {
        SourceType.Dash -> HttpRequestType.ManifestDash
        SourceType.Hls -> HttpRequestType.ManifestHlsMaster
        SourceType.Smooth -> HttpRequestType.ManifestSmooth
        else -> HttpRequestType.Unknown
    }

internal fun getManifestRequestType(config: SourceConfig): HttpRequestType = config.httpRequestType

/**
 * Mutates the given holder in place and returns Unit.
 */
internal fun applyDataSourceConfig(holder: DataSourceFactoryHolder, config: SourceConfig, exoPlayerCache: Cache?) =
    holder.configure(config, exoPlayerCache)

/**
 * Re-applies the initial estimate and the weight limit each time it is called.
 */
internal fun applyBandwidthConfig(bandwidthMeter: SlidingBandwidthMeter, config: PlayerConfig) =
    bandwidthMeter.applyBandwidthEstimates(config)
