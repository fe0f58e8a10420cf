package com.bitmovin.player.api.media.thumbnail

/**
 * A side-loaded thumbnail track (for example a WebVTT file) at [url].
 */
data class ThumbnailTrack(
    val url: String,
    val id: String = url,
    val isDefault: Boolean = false,
)
