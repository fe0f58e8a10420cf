package com.bitmovin.player.api.media.video.quality

import com.bitmovin.player.api.media.Quality

/**
 * One quality (rendition) of the video.
 */
data class VideoQuality(
    override val id: String,
    override val label: String?,
    override val bitrate: Int,
    override val codec: String?,
    val frameRate: Float,
    val width: Int,
    val height: Int,
) : Quality
