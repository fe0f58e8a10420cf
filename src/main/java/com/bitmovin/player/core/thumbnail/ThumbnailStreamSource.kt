package com.bitmovin.player.core.thumbnail

/**
 * Fetches the bytes behind a thumbnail or playlist URL; a failure comes back as a warning.
 */
internal interface ThumbnailStreamSource {
    /**
     * Suspends while loading, so call it from a coroutine, and inspect the result for a warning
     * instead of expecting an exception.
     */
    suspend fun load(url: String): ThumbnailLoaderResult
}
