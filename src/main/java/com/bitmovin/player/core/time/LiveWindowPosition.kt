package com.bitmovin.player.core.time

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.runtime.toSecondsDouble

/**
 * The live edge of [window] at the time [nowSeconds] (seconds, on the clock the window's local
 * session start is taken on), as a position in the window in milliseconds: the window's default
 * position moved on by the time passed since the window was received (local session start plus
 * duration), as the live edge provider extrapolates it.
 */
internal fun getWindowPosition(window: LiveWindowInformation, nowSeconds: Long): Long {
    // The time the window was received, in milliseconds: local session start plus duration.
    val receivedAt = window.localSessionStartTime + window.duration
    // Example: default position 30000, received at 100000, now 105 s gives 30000 + (105000 −
    // 100000) = 35000. A time before receipt adds nothing, so the edge never moves back.
    return window.defaultPosition + (nowSeconds * 1000 - receivedAt).coerceAtLeast(0L)
}

/**
 * The playback time (seconds) of the window position [position] (seconds), the inverse of
 * [LiveSeekCalculator.calculateSeekTarget].
 */
internal fun toWindowPosition(window: LiveWindowInformation, position: Double, sourceType: SourceType): Double =
    position + window.positionForSource(0L, sourceType).toSecondsDouble()
