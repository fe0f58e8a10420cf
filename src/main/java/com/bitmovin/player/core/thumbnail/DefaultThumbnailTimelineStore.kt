/*
 * Holds thumbnail tracks in an immutable list that addTracks replaces with an appended copy and
 * clear empties; lookups pass all tracks and the resolution to selectTrack, then search that
 * result by position.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.runtime.Resolution

class DefaultThumbnailTimelineStore : ThumbnailTimelineStore {
    private var tracks: List<ThumbnailTrack> = emptyList()

    override fun addTracks(tracks: List<ThumbnailTrack>) {
        this.tracks = this.tracks + tracks
    }

    override fun clear() {
        this.tracks = emptyList()
    }

    override fun getThumbnail(position: Double, resolution: Resolution): Thumbnail? {
        // A local copy keeps the empty check and the lookup on the same list even if the field is
        // replaced meanwhile.
        val tracks = this.tracks
        if (tracks.isEmpty()) return null
        return findThumbnail(selectTrack(tracks, resolution), position)
    }
}
