package com.bitmovin.player.core.buffer

/**
 * Tells whether the buffer allows playback to speed up (catch up to the live edge) now.
 */
internal interface BufferGuard {
    /**
     * Answers for the current moment; the result can change between calls.
     */
    fun isEnabled(): Boolean
}
