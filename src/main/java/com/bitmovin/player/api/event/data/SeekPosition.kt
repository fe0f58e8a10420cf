package com.bitmovin.player.api.event.data

import com.bitmovin.player.api.source.Source

/**
 * A position in the playlist: a [source] and a [time] in seconds within it.
 */
data class SeekPosition(
    val source: Source,
    val time: Double,
)
