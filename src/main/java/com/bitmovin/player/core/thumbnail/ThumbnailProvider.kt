package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Gives the thumbnail of one source at a playback position, in seconds.
 */
internal interface ThumbnailProvider {
    /**
     * Returns null when no thumbnail is available at the position.
     */
    fun getThumbnail(position: Double): Thumbnail?
    fun dispose()
}
