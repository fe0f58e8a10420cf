package com.bitmovin.player.core.buffer

/**
 * Reads the buffered ranges of a source and writes them to the store.
 */
internal interface BufferUpdateService {
    /**
     * Suspends, so it must be called from a coroutine or another suspend function.
     */
    suspend fun update()
}
