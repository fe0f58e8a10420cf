package com.bitmovin.player.core.runtime

import kotlin.math.abs

/**
 * Calculates the Manhattan distance between two video renditions and returns
 * it as an [Int]
 */
internal fun Resolution.manhattanDistance(other: Resolution): Int {
    // Example: 1920x1080 against 1280x720 gives 640 + 360 = 1000.
    val dw = abs(width - other.width)
    val dh = abs(height - other.height)
    return dw + dh
}
