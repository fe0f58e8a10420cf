package com.bitmovin.player.core.quality

import com.bitmovin.player.base.internal.Disposable

/**
 * Measures the rate at which video frames are rendered, in frames per second.
 */
internal interface FrameRateMonitor : Disposable {
    /**
     * In frames per second; for example, a mean frame interval of 40 ms corresponds to 1000 / 40 =
     * 25 frames per second.
     */
    val currentVideoFrameRate: Float
}

/**
 * The mean gap between consecutive timestamps of this ordered list, in its unit; for 0, 40 and 80
 * it is 40. Needs at least two timestamps.
 */
internal fun List<Long>.averageFrameInterval(): Float = zipWithNext { earlier, later -> later - earlier }.average().toFloat()
