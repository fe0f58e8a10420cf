/*
 * Chooses a thumbnail track for a target resolution and finds the thumbnail that covers a time.
 * The chosen track is the adaptive track whose resolution has the smallest manhattanDistance to
 * the target, or else the first track. Lookup is a binary search over the track's thumbnails, so
 * they must be sorted by time and must not overlap except at their edges.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.runtime.manhattanDistance
import com.bitmovin.player.core.runtime.Resolution

internal fun selectTrack(
    list: List<ThumbnailTrack>,
    resolution: Resolution?,
): ThumbnailTrack {
    return findClosestTrack(list, resolution)
}

internal fun findThumbnail(
    thumbnailTrack: ThumbnailTrack?,
    time: Double,
): Thumbnail? = findThumbnailInTrack(thumbnailTrack, time)

private fun findThumbnailInTrack(
    thumbnailTrack: ThumbnailTrack?,
    time: Double,
): Thumbnail? {
    val thumbnails = thumbnailTrack?.thumbnails ?: return null
    val k = thumbnails.binarySearch(comparison = ThumbnailPositionMatcher(time)::comparePosition)
    // A negative index means no thumbnail contains the time, so null is returned.
    return if (k >= 0) pickThumbnail(k, thumbnails, time) else null
}

// Prefers the previous thumbnail when it still covers the given time
private fun pickThumbnail(
    i: Int,
    list: List<Thumbnail>,
    time: Double,
): Thumbnail {
    val k = i
    // For example, with [0,5] and [5,10] at time 5 the search may land on index 1, and [0,5] is
    // returned.
    return if (k > 0 && list[k - 1].end >= time) {
        list[k - 1]
    } else {
        list[k]
    }
}

private fun findClosestTrack(
    list: List<ThumbnailTrack>,
    resolution: Resolution?,
): ThumbnailTrack {
    val adaptiveTracks = list.filterIsInstance<ThumbnailTrack.AdaptiveThumbnailTrack>()
    // A null resolution measures each track against its own resolution. With no adaptive tracks,
    // list.first() throws if the list is empty.
    return adaptiveTracks
        .minByOrNull { it.resolution.manhattanDistance(resolution ?: it.resolution) }
        ?: list.first()
}

private class ThumbnailPositionMatcher(
    private val time: Double,
) {
    fun comparePosition(thumbnail: Thumbnail): Int =
        when {
            // Both bounds are inclusive. Returning 1 moves the search toward earlier thumbnails.
            thumbnail.start <= time && thumbnail.end >= time -> 0
            thumbnail.start > time -> 1
            else -> -1
        }
}
