package com.bitmovin.player.core.offline4

import java.io.File
import java.util.HashMap
import t0.p_2
import t0.r_2

/**
 * Keeps one cache instance per cache directory.
 */
internal object DownloadCacheRegistry {
    private val cache = HashMap<File, r_2>()

    @Synchronized
    fun getOrCreateCache(directory: File): r_2 {
        val cacheDir = directory.absoluteFile
        // A cache instance is kept only when none exists yet for the directory, as r_2.t reports
        // it. If none exists, any previous map entry is replaced.
        if (!r_2.t(directory)) {
            cache[cacheDir] = r_2(directory, p_2())
        }

        // Always non-null, because the entry existed or was just stored.
        return cache[cacheDir]!!
    }
}
