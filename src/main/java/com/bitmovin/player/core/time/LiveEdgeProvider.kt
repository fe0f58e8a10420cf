package com.bitmovin.player.core.time

import com.bitmovin.player.base.internal.Disposable

/**
 * Estimates the live edge of the active live source, in seconds of its window.
 */
internal interface LiveEdgeProvider : Disposable {
    /** The furthest time shift allowed (negative), 0 when time shift is off or not live. */
    val maxTimeShift: Double

    /** The playback position minus the live edge: negative when behind the edge. */
    val latency: Double

    /** The live edge position in the window. */
    val liveEdge: Double
}
