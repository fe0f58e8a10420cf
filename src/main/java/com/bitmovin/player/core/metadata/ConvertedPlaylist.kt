package com.bitmovin.player.core.metadata

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

/**
 * The date ranges of one HLS media playlist, with the playlist's start (its first segment's
 * program date time) in epoch seconds, or null when the playlist has no program date time.
 */
internal data class ConvertedPlaylist(
    val startTime: Double?,
    val dateRanges: List<DateRangeMetadata>,
)
