/*
 * Maps a playback position to one tile of a sprite-sheet thumbnail segment. The segment's duration
 * is split evenly across the grid, and tiles are counted row by row.
 */
package com.bitmovin.player.core.thumbnail

import android.net.Uri

import com.bitmovin.player.api.media.thumbnail.Thumbnail

internal class TileThumbnailFactory : ThumbnailFactory {
    override fun create(position: Double, tileData: ThumbnailTileData, segmentData: ThumbnailSegmentData): Thumbnail {
        val tileDuration = segmentData.duration / (tileData.numberHorizontalTiles * tileData.numberVerticalTiles)
        val offsetFromSegmentStart = position - segmentData.startTime
        // Example: a 10 s segment with 5x2 tiles gives 1 s per tile, so a position 3.7 s after the
        // start gives index 3.
        val thumbnailIndex = (offsetFromSegmentStart / tileDuration).toInt()

        val thumbnailStartTime = segmentData.startTime + thumbnailIndex * tileDuration
        val thumbnailEndTime = segmentData.startTime + ((thumbnailIndex + 1) * tileDuration)

        // Column is index mod columns and row is index div columns: index 7 with 5 columns gives
        // column 2, row 1.
        val startX = (thumbnailIndex % tileData.numberHorizontalTiles) * tileData.resolution.width
        val startY = (thumbnailIndex / tileData.numberHorizontalTiles) * tileData.resolution.height
        val width = tileData.resolution.width
        val height = tileData.resolution.height
        val uri = Uri.parse(segmentData.url)
        val url = segmentData.url

        return Thumbnail(
            thumbnailStartTime,
            thumbnailEndTime,
            startX,
            startY,
            width,
            height,
            uri,
            url
        )
    }
}
