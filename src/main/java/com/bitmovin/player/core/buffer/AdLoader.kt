package com.bitmovin.player.core.buffer

/**
 * The buffered ranges of one source that are published to its store state.
 */
internal data class AdLoader(
    val videoAdLoader: BufferedRange,
    val audioAdLoader: BufferedRange,
)

/**
 * The name the buffer range update gives to [BufferedRange].
 */
internal typealias AdPlayer = BufferedRange
