package com.bitmovin.player.core.runtime

/**
 * Width and height of a rendition or image, in pixels.
 */
data class Resolution(
    val width: Int,
    val height: Int,
)
