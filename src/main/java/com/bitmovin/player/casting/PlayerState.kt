/*
 * Holds a snapshot of the remote cast player as an immutable data class. Its defaults describe a
 * disconnected, idle player with zero times, an unknown duration and no selected tracks, and
 * copy() yields changed snapshots.
 */
package com.bitmovin.player.casting

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

/** A snapshot of the remote (cast) player. Times are in seconds. */
data class PlayerState(
    val connected: Boolean = false,
    val isBuffering: Boolean = false,
    val isPlaying: Boolean = false,
    val isActive: Boolean = false,
    val isPaused: Boolean = false,
    val isStalled: Boolean = false,
    val isMuted: Boolean = false,
    val isLive: Boolean = false,
    val progress: Double = 0.0,
    val timeShift: Double = 0.0,
    val currentTime: Double = 0.0,
    val duration: Double? = null,
    val liveTimeShift: Double = 0.0,
    val liveEdgeTimeShift: Double = 0.0,
    val subtitle: SubtitleTrack? = null,
    val audio: AudioTrack? = null,
) {
    /**
     * True when either isPlaying or isBuffering is set, so a buffering pause in playback still
     * counts; with all defaults it is false.
     */
    val isPlayingOrBuffering: Boolean
        get() = isPlaying || isBuffering
}
