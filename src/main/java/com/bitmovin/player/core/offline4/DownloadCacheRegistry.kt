package com.bitmovin.player.core.offline4

import java.io.File
import java.util.HashMap
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache

/**
 * Keeps one cache instance per cache directory.
 */
internal object DownloadCacheRegistry {
    private val cache = HashMap<File, SimpleCache>()

    @Synchronized
    fun getOrCreateCache(directory: File): SimpleCache {
        val cacheDir = directory.absoluteFile
        // A cache instance is kept only when none exists yet for the directory, as SimpleCache.isCacheFolderLocked reports
        // it. If none exists, any previous map entry is replaced.
        if (!SimpleCache.isCacheFolderLocked(directory)) {
            cache[cacheDir] = SimpleCache(directory, NoOpCacheEvictor())
        }

        // Always non-null, because the entry existed or was just stored.
        return cache[cacheDir]!!
    }
}
