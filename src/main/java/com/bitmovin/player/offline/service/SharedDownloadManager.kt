package com.bitmovin.player.offline.service

import android.annotation.SuppressLint
import android.content.Context
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.DefaultDownloaderFactory
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.media3.exoplayer.offline.Downloader
import androidx.media3.exoplayer.offline.DownloaderFactory
import com.bitmovin.player.api.offline.OfflineConfig
import com.bitmovin.player.api.offline.OfflineContentManager
import com.bitmovin.player.core.offline4.DownloadCacheRegistry
import com.bitmovin.player.core.offline4.OfflineDownloadState
import java.io.File
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The one media3 [DownloadManager] of the process, shared by the download service and every
 * offline content manager. Each request carries, as its data, the cache directory of its content,
 * so segments land in that content's own cache (the same cache instance playback reads).
 */
internal object SharedDownloadManager {
    @SuppressLint("StaticFieldLeak") // holds the application context only
    private var downloadManager: DownloadManager? = null

    /**
     * Sized from the offline config on first use; later changes arrive through applyConfig(). Core
     * and maximum are equal, so exactly that many segments download at once, and the size must be
     * at least 1.
     */
    private val segmentExecutor: ThreadPoolExecutor by lazy {
        val size = OfflineContentManager.offlineConfig.maxSimultaneousSegmentDownloads
        ThreadPoolExecutor(size, size, 5L, TimeUnit.SECONDS, LinkedBlockingDeque())
    }

    /**
     * Synchronized so concurrent first calls create only one manager.
     */
    @Synchronized
    fun get(context: Context): DownloadManager = downloadManager ?: create(context.applicationContext).also {
        downloadManager = it
    }

    private fun create(context: Context): DownloadManager {
        // The index lives in its own database, so downloads and their states outlive the process.
        val index = DefaultDownloadIndex(StandaloneDatabaseProvider(context))
        val upstream = DefaultDataSource.Factory(context)
        val downloaderFactory = DownloaderFactory { request ->
            createDownloader(request, upstream)
        }
        return DownloadManager(context, index, downloaderFactory).apply {
            requirements = BitmovinDownloadService.DEFAULT_REQUIREMENTS
            // Downloads start paused: only the player's licence check (OfflineLicenseController)
            // may resume them, through OfflineDownloadState, once the licence is granted.
            OfflineDownloadState.attach(this)
        }
    }

    private fun createDownloader(request: DownloadRequest, upstream: DefaultDataSource.Factory): Downloader {
        // Decodes what requestData() encoded. The two must stay inverse.
        val cacheDirectory = File(String(request.data, Charsets.UTF_8))
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(DownloadCacheRegistry.getOrCreateCache(cacheDirectory))
            .setUpstreamDataSourceFactory(upstream)
        // Every downloader shares one executor, so the segment limit holds across all contents.
        return DefaultDownloaderFactory(cacheDataSourceFactory, segmentExecutor).createDownloader(request)
    }

    /** Applies a changed [OfflineConfig] to the segment downloads. */
    @Synchronized
    fun applyConfig(offlineConfig: OfflineConfig) {
        val size = offlineConfig.maxSimultaneousSegmentDownloads
        // The core size may never exceed the maximum, so the order depends on the direction.
        if (size >= segmentExecutor.maximumPoolSize) {
            // For example, 4 to 6 raises the maximum first, because a core of 6 over a maximum of
            // 4 is refused.
            segmentExecutor.maximumPoolSize = size
            segmentExecutor.corePoolSize = size
        } else {
            // For example, 6 to 2 lowers the core first, because a maximum of 2 below a core of 6
            // is refused.
            segmentExecutor.corePoolSize = size
            segmentExecutor.maximumPoolSize = size
        }
    }

    /** The cache directory a request of [cacheDirectory] carries as its data. */
    fun requestData(cacheDirectory: File): ByteArray = cacheDirectory.absolutePath.toByteArray(Charsets.UTF_8)
}
