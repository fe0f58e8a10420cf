package com.bitmovin.player.core.time

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.core.runtime.toSecondsDouble

/**
 * Maps a playback time of a live source back into its window, the inverse of
 * [positionForSource].
 */
internal object LiveSeekCalculator {
    /**
     * The window position (seconds) that plays at playback time [target] (seconds).
     */
    fun calculateSeekTarget(window: LiveWindowInformation, target: Double, sourceType: SourceType): Double =
        target - window.positionForSource(0L, sourceType).toSecondsDouble()
}
