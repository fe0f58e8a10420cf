package com.bitmovin.player.core.buffer

/**
 * The buffered range of one media type around the playhead, in seconds of the source; null bounds
 * while nothing is buffered.
 */
internal data class BufferedRange(
    val start: Double?,
    val end: Double?,
)
