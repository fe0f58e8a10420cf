package com.bitmovin.player.core.time

import com.bitmovin.player.base.internal.Disposable

/**
 * The playback time of one player (local or remote), in seconds.
 */
internal interface CastTimeProvider : Disposable {
    /**
     * In seconds, the same unit as liveDelay and liveEdgeTime.
     */
    val currentTime: Double

    /** How far the live window's start lies behind its session start; 0 when not live. */
    val liveDelay: Double

    /** The time of the live edge; 0 when not live. */
    val liveEdgeTime: Double
}
