package com.bitmovin.player.api.buffer

import com.bitmovin.player.api.media.MediaType

/**
 * Reads buffer levels and sets buffer targets.
 */
interface BufferApi {
    fun getLevel(type: BufferType, media: MediaType): BufferLevel

    /**
     * The target is set per buffer type for all media types at once, while getLevel reads a single
     * media type.
     */
    fun setTargetLevel(type: BufferType, targetLevel: Double)
}
