package com.bitmovin.player.api.buffer

/**
 * Which side of the playback position a buffer level refers to.
 */
enum class BufferType {
    /**
     * Media buffered ahead of the position; BackwardDuration covers media already played.
     */
    ForwardDuration,
    BackwardDuration,
}
