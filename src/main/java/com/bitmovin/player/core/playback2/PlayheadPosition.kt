package com.bitmovin.player.core.playback2

/**
 * Represents position on a timeline, tied to a specific time of given asset
 */
internal data class PlayheadPosition(
    val sourceId: String,
    val position: Double,
)
