package com.bitmovin.player.core.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType

/**
 * Reports the buffer level of one buffer type for one media type.
 */
internal interface BufferLevelProvider {
    /**
     * One level per call; several media types need one call each.
     */
    fun getLevel(type: BufferType, media: MediaType): BufferLevel
}
