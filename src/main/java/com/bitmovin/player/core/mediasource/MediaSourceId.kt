package com.bitmovin.player.core.mediasource

import android.util.Pair

// Represents either a playlist id or a source id. The fromUid method creates a MediaSourceId
// instance from a uid value.

internal sealed class MediaSourceId {

    data class Playlist(val uid: Any) : MediaSourceId()

    data class Source(val uid: Any) : MediaSourceId()

    /**
     * A Pair uid is a playlist-level id; any other uid is a source-level id.
     */
    companion object {
        fun fromUid(uid: Any): MediaSourceId =
            when (uid) {
                is Pair<*, *> -> Playlist(uid)
                else -> Source(uid)
            }
    }
}
