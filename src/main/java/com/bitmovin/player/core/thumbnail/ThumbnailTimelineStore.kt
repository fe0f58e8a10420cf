package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.runtime.Resolution

/**
 * Keeps the loaded thumbnail tracks of a source and answers lookups by position.
 */
interface ThumbnailTimelineStore {
    fun addTracks(tracks: List<ThumbnailTrack>)
    fun clear()
    /**
     * The return is nullable, so callers must handle having no thumbnail for the given position
     * and resolution.
     */
    fun getThumbnail(position: Double, resolution: Resolution): Thumbnail?
}
