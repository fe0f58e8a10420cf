package com.bitmovin.player.core.time

/**
 * Window of a live (dynamic) stream. [defaultPosition] is the live edge relative to the window start
 * and [positionInFirstPeriod] the window start inside its first period, both in milliseconds.
 */
internal class LiveWindowInformation(
    windowStartTime: Long,
    sessionStartTime: Long,
    localSessionStartTime: Long,
    areStartTimesSynthesized: Boolean,
    duration: Long,
    elapsedRealTimeEpochOffset: Long?,
    val defaultPosition: Long,
    val positionInFirstPeriod: Long,
) : WindowInformation(
    windowStartTime,
    sessionStartTime,
    localSessionStartTime,
    areStartTimesSynthesized,
    duration,
    elapsedRealTimeEpochOffset,
) {
    /** The live edge, in milliseconds on the clock of [windowStartTime]. */
    val liveEdgeTime: Long get() = windowStartTime + defaultPosition

    /** The start of the window, in milliseconds. */
    val startTime: Long get() = windowStartTime
}
