/*
 * Helpers for DASH thumbnails: they read a representation's tile grid from its essential
 * properties and check whether a time in seconds falls inside a period.
 */
package com.bitmovin.player.core.dashthumbnail

import androidx.media3.common.C
import androidx.media3.exoplayer.dash.manifest.Representation
import com.bitmovin.player.core.image.splitByX
import com.bitmovin.player.core.runtime.microsToSeconds

/**
 * A property with either scheme holds the grid in its value as columns x rows.
 */
private val thumbnailTileSchemes = listOf(
    "http://dashif.org/thumbnail_tile",
    "http://dashif.org/guidelines/thumbnail_tile",
)

internal fun getTileDimensions(representation: Representation): Pair<Int, Int> {
    return findTileDimensions(representation)
}

// Tile grid from the thumbnail tile essential property, or a single tile if there is none.
private fun findTileDimensions(representation: Representation): Pair<Int, Int> {
    return representation.essentialProperties.find {
        thumbnailTileSchemes.contains(it.schemeIdUri)
    }?.value?.splitByX()?.let {
        Pair(it.first().toInt(), it.last().toInt())
    } ?: Pair(1, 1)
}

internal fun isTimeInPeriod(
    time: Double,
    periodStart: Double,
    durationUs: Long,
): Boolean {
    // Both ends are inclusive, and an unset duration leaves the period open-ended.
    return time >= periodStart && (
        durationUs == C.TIME_UNSET || time <= (periodStart + durationUs.microsToSeconds())
        )
}
