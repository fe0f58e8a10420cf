package com.bitmovin.player.api.source

/**
 * Playback options of a source: where playback starts, in seconds from
 * [startOffsetTimelineReference] (null picks the start for VoD and the end for live).
 */
data class SourceOptions(
    val startOffset: Double? = null,
    val startOffsetTimelineReference: TimelineReferencePoint? = null,
)
