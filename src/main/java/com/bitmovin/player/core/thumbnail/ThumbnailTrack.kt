/*
 * Models a parsed thumbnail track as its list of thumbnails, either tagged with the resolution it
 * belongs to or as a single quality carrying no resolution.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.runtime.Resolution

sealed class ThumbnailTrack {
    abstract val thumbnails: List<Thumbnail>

    data class AdaptiveThumbnailTrack(
        override val thumbnails: List<Thumbnail>,
        val resolution: Resolution,
    ) : ThumbnailTrack()

    data class SingleQualityThumbnailTrack(
        override val thumbnails: List<Thumbnail>,
    ) : ThumbnailTrack()
}
