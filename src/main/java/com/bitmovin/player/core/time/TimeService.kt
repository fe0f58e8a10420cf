package com.bitmovin.player.core.time

import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.playback.PlaybackControls

/**
 * Times of the playback, in seconds: duration (infinite for live), time shift and latency behind
 * the live edge, and the low-latency targets that steer the latency.
 */
internal interface TimeService : Disposable {
    /**
     * All values are in seconds. Only targetLatency and the two synchronization configs can be set
     * from outside.
     */
    val duration: Double
    val latency: Double
    val maxTimeShift: Double
    val timeShift: Double
    val liveEdgeOffset: Double
    var targetLatency: Double
    var catchupConfig: LowLatencySynchronizationConfig?
    var fallbackConfig: LowLatencySynchronizationConfig?

    fun setPlaybackService(playbackService: PlaybackControls)

    /** The current time, in milliseconds, on the clock live windows are received on. */
    fun getCurrentTime(): Long
}
