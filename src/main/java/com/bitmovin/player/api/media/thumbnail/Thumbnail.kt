package com.bitmovin.player.api.media.thumbnail

import android.net.Uri

/**
 * A preview image for the time range [start]..[end] (seconds). When the image at [uri] is a
 * sprite, [x], [y], [width] and [height] give the tile; -1 means not set.
 */
data class Thumbnail(
    val start: Double,
    val end: Double,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val uri: Uri,
    val text: String,
)
