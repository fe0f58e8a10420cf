/*
 * Immutable record of one image playlist segment, with an optional tile layout.
 */
package com.bitmovin.player.core.image

internal data class Segment(
    val startTime: Double,
    val duration: Double,
    val isGap: Boolean,
    val uri: String,
    val tile: ImageTile?,
)
