package com.bitmovin.player.core.trackstate

/**
 * The download state of one track: its [key] and its [state], one of the media3 Download.STATE_*
 * values.
 */
data class TrackState(val key: TrackHandler<*>, var state: Int) {
    val trackKey: TrackHandler<*> get() = key

    fun key(): TrackHandler<*> = key

    fun trackKey(): TrackHandler<*> = key

    fun downloadState(): Int = state
}
