package com.bitmovin.player.core.trackstate

import androidx.media3.common.StreamKey
import offline.OfflineOptionType

/**
 * The download state of one track: its [key] and its [state], one of the media3 Download.STATE_*
 * values.
 */
data class TrackState(val key: TrackHandler<*>, var state: Int) {
    /** The key in the form playback and downloads use: see [key()][key]. */
    val trackKey: Any get() = key()

    /**
     * The key of a manifest track as the media3 [StreamKey] with the same period, group and stream
     * index; any other key (a single track, the thumbnails) as it is.
     */
    fun key(): Any = (key as? OfflineOptionType)
        ?.let { StreamKey(it.periodIndex, it.groupIndex, it.streamIndex) }
        ?: key

    /** The stored key itself. */
    fun trackKey(): TrackHandler<*> = key

    fun downloadState(): Int = state
}
