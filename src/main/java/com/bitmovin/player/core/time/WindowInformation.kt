/*
 * Holds the timing of a playback window as a sealed base for the live and VOD window kinds:
 * window, session and local session start times, duration, and whether the start times were
 * synthesized. The equals here checks only that the other object is a WindowInformation, not its
 * concrete subclass, and compares none of the subclass fields. toString prints all six constructor
 * fields.
 */
package com.bitmovin.player.core.time

internal sealed class WindowInformation(
    val windowStartTime: Long,
    val sessionStartTime: Long,
    val localSessionStartTime: Long,
    val areStartTimesSynthesized: Boolean,
    val duration: Long,
    val elapsedRealTimeEpochOffset: Long?,
) {

    // elapsedRealTimeEpochOffset is not part of equality or the hash code
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowInformation) return false

        if (windowStartTime != other.windowStartTime) return false
        if (sessionStartTime != other.sessionStartTime) return false
        if (localSessionStartTime != other.localSessionStartTime) return false
        if (areStartTimesSynthesized != other.areStartTimesSynthesized) return false
        if (duration != other.duration) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, using the 31 multiplier, so windows that
     * are equal also hash equally.
     */
    override fun hashCode(): Int {
        var result = windowStartTime.hashCode()
        result = 31 * result + sessionStartTime.hashCode()
        result = 31 * result + localSessionStartTime.hashCode()
        result = 31 * result + areStartTimesSynthesized.hashCode()
        result = 31 * result + duration.hashCode()
        return result
    }

    override fun toString(): String {
        return "WindowInformation(windowStartTime=$windowStartTime, " +
            "sessionStartTime=$sessionStartTime, " +
            "localSessionStartTime=$localSessionStartTime, " +
            "areStartTimesSynthesized=$areStartTimesSynthesized, " +
            "duration=$duration, " +
            "elapsedRealTimeEpochOffset=$elapsedRealTimeEpochOffset)"
    }
}
