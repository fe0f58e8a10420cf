package com.bitmovin.player.api.buffer

/**
 * Buffer settings. [startupThreshold] and [restartThreshold] are the seconds buffered before
 * playback starts and before it resumes after a stall.
 */
data class BufferConfig(
    val audioAndVideo: BufferMediaTypeConfig = BufferMediaTypeConfig(),
    val startupThreshold: Double = 2.5,
    val restartThreshold: Double = 5.0,
)

/**
 * Buffer settings of one media type: how many seconds to buffer ahead.
 */
data class BufferMediaTypeConfig(
    val forwardDuration: Double = 50.0,
)
