package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Builds the thumbnail shown at a position from the tile layout of an image and the segment
 * holding it.
 */
internal interface ThumbnailFactory {
    /**
     * All three arguments are non-null; the caller must have the tile and segment data for the
     * position first.
     */
    fun create(position: Double, tileData: ThumbnailTileData, segmentData: ThumbnailSegmentData): Thumbnail
}
