/*
 * Extension helpers that convert positions inside a window into session-relative or absolute
 * times, pick the conversion by source type, and build copies of a window with some timing fields
 * replaced. The copies keep the window's live or VOD kind. rebase builds on withTimes, which hands
 * off to copyLive or copyVod.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.runtime.toSecondsDouble

/**
 * Distance from the session start to the window start, in the same units as the stored times.
 */
internal fun WindowInformation.getWindowSessionOffset() = windowStartTime - sessionStartTime

internal fun WindowInformation.isDynamicWindow() = this is LiveWindowInformation

internal fun WindowInformation.isStaticWindow() = this is VodWindowInformation

internal fun WindowInformation.windowStartTimePlus(position: Long): Long {
    return windowStartTime + position
}

internal fun WindowInformation.sessionOffsetPlus(position: Long): Long {
    return getWindowSessionOffset() + position
}

/**
 * Gives exactly the same result as sessionOffsetPlus.
 */
internal fun WindowInformation.sessionOffsetPlusLive(position: Long): Long {
    return sessionOffsetPlus(position)
}

private fun WindowInformation.sessionStartSecondsPlus(position: Double): Double {
    return sessionStartTime.toSecondsDouble() + position
}

/**
 * HLS positions are mapped relative to the session, as the window's session offset plus the
 * position. Every other source type adds the position to the absolute window start. For example,
 * windowStartTime 5000, sessionStartTime 2000 and position 300 give 3300 for HLS and 5300
 * otherwise.
 */
internal fun WindowInformation.positionForSource(position: Long, sourceType: SourceType): Long {
    return when (sourceType) {
        SourceType.Hls -> sessionOffsetPlus(position)
        else -> windowStartTimePlus(position)
    }
}

/**
 * Works in seconds. HLS keeps the position unchanged, while other types add the session start
 * converted to seconds.
 */
internal fun WindowInformation.positionInSecondsForSource(position: Double, sourceType: SourceType): Double {
    return when (sourceType) {
        SourceType.Hls -> position
        else -> sessionStartSecondsPlus(position)
    }
}

/**
 * Return a new `WindowInformation` that is rebased to the given `sessionStartTime` and `localSessionStartTime`.
 */
internal fun WindowInformation.rebase(
    sessionStartTime: Long,
    localSessionStartTime: Long,
): WindowInformation {
    // Only synthesized start times move, shifted by the gap between the new session start and the
    // old local session start; real start times keep their value. For example, windowStartTime
    // 10000, new sessionStartTime 3000 and old localSessionStartTime 1000 give 12000.
    val rebasedWindowStartTime = if (areStartTimesSynthesized) {
        windowStartTime.plus(sessionStartTime - this.localSessionStartTime)
    } else {
        windowStartTime
    }
    return withTimes(
        windowStartTime = rebasedWindowStartTime,
        sessionStartTime = sessionStartTime,
        localSessionStartTime = localSessionStartTime,
    )
}

internal fun WindowInformation.withTimes(
    windowStartTime: Long = this.windowStartTime,
    sessionStartTime: Long = this.sessionStartTime,
    localSessionStartTime: Long = this.localSessionStartTime,
    areStartTimesSynthesized: Boolean = this.areStartTimesSynthesized,
    duration: Long = this.duration,
    elapsedRealTimeEpochOffset: Long? = this.elapsedRealTimeEpochOffset,
): WindowInformation {
    // Dispatches on the concrete kind, so a live window keeps its defaultPosition and
    // positionInFirstPeriod and the result has the same subclass as the receiver.
    return when (this) {
        is LiveWindowInformation -> {
            copyLive(
                windowStartTime,
                sessionStartTime,
                localSessionStartTime,
                areStartTimesSynthesized,
                duration,
                elapsedRealTimeEpochOffset,
                defaultPosition,
                positionInFirstPeriod,
            )
        }

        is VodWindowInformation -> {
            copyVod(
                windowStartTime,
                sessionStartTime,
                localSessionStartTime,
                areStartTimesSynthesized,
                duration,
                elapsedRealTimeEpochOffset,
            )
        }
    }
}

internal fun LiveWindowInformation.copyLive(
    windowStartTime: Long,
    sessionStartTime: Long,
    localSessionStartTime: Long,
    areStartTimesSynthesized: Boolean,
    duration: Long,
    elapsedRealTimeEpochOffset: Long?,
    defaultPosition: Long,
    positionInFirstPeriod: Long,
): LiveWindowInformation {
    return LiveWindowInformation(
        windowStartTime,
        sessionStartTime,
        localSessionStartTime,
        areStartTimesSynthesized,
        duration,
        elapsedRealTimeEpochOffset,
        defaultPosition,
        positionInFirstPeriod,
    )
}

internal fun VodWindowInformation.copyVod(
    windowStartTime: Long,
    sessionStartTime: Long,
    localSessionStartTime: Long,
    areStartTimesSynthesized: Boolean,
    duration: Long,
    elapsedRealTimeEpochOffset: Long?,
): VodWindowInformation {
    return VodWindowInformation(
        windowStartTime,
        sessionStartTime,
        localSessionStartTime,
        areStartTimesSynthesized,
        duration,
        elapsedRealTimeEpochOffset,
    )
}
