package com.bitmovin.player.api.buffer

import com.bitmovin.player.api.media.MediaType

/**
 * The buffered duration ([level]) and its [targetLevel], in seconds, of one [media] type and buffer [type].
 */
data class BufferLevel(
    val level: Double,
    val targetLevel: Double,
    val media: MediaType,
    val type: BufferType,
)
