/*
 * Supplies downloaders that read through a cache data source built from the given cache and
 * upstream factory. WebVTT requests get a ThumbnailDownloader that writes into the offline
 * content's directory, and all other requests use the default downloader for their type. When the
 * content provides a resource identifier callback, it sets the cache keys.
 */
package com.bitmovin.player.core.offline

import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.Downloader
import com.bitmovin.player.core.download.ThumbnailDownloader
import com.bitmovin.player.core.offline3.createResolver
import com.bitmovin.player.core.offline3.getContentDirectory
import com.bitmovin.player.core.runtime.MimeType
import com.bitmovin.player.offline.OfflineContent
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import java.util.concurrent.Executor

internal class OfflineDownloaderFactory(
    private val offlineContent: OfflineContent,
    private val cache: Cache,
    private val upstreamDataSourceFactory: DataSource.Factory,
    executor: Executor
) : DefaultDownloaderFactory(
    createCacheDataSourceFactory(offlineContent, cache, upstreamDataSourceFactory),
    executor
) {
    override fun createDownloader(request: DownloadRequest): Downloader {
        // Matching uses the exact MIME string, so a request whose mimeType is null or differs in
        // any way falls through to the default downloader.
        return when (request.mimeType) {
            MimeType.TextMimeType.WebVtt.value -> ThumbnailDownloader(
                url = request.uri,
                downloadDirectory = offlineContent.getContentDirectory(),
                cacheDataSourceFactory = cacheDataSourceFactory
            )
            else -> super.createDownloader(request)
        }
    }

    private companion object {
        private fun createCacheDataSourceFactory(
            offlineContent: OfflineContent,
            cache: Cache,
            upstreamDataSourceFactory: DataSource.Factory,
        ): CacheDataSource.Factory = CacheDataSource.Factory().let { cacheFactory ->
            cacheFactory.setCache(cache)
            cacheFactory.setUpstreamDataSourceFactory(upstreamDataSourceFactory)
            // Without a callback, the factory keeps CacheDataSource's default cache key factory.
            val resourceIdentifierCallback = offlineContent.resourceIdentifierCallback
            if (resourceIdentifierCallback != null) {
                val resourceIdentifier = resourceIdentifierCallback.createResolver()
                // Each DataSpec's cache key is produced by the resolver built once above, so every
                // data source from this factory shares it.
                cacheFactory.setCacheKeyFactory { dataSpec ->
                    resourceIdentifier(dataSpec)
                }
            }
            // let returns this last expression, so the caller gets the same factory instance, now
            // configured.
            cacheFactory
        }
    }
}
