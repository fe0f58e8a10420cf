/*
 * Stands in for the low-latency API by answering with fixed values. Each setter call is logged as
 * unsupported through Diagnostics, and the given value is dropped.
 */
package com.bitmovin.player.core.latency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.diagnostics.Diagnostics
import com.bitmovin.player.core.events.EventEmitter

internal class NoOpLowLatency(
    private val eventEmitter: EventEmitter,
) : LowLatencyApi {
    /**
     * Negative infinity here and the -1 target below are the fixed answers; reads never log.
     */
    override val latency: Double = Double.NEGATIVE_INFINITY

    override var targetLatency: Double
        get() = -1.0
        set(value) = Diagnostics.logUnsupportedCall(eventEmitter, "setTargetLatency")

    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = null
        set(value) = Diagnostics.logUnsupportedCall(eventEmitter, "setCatchupConfig")

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = null
        set(value) = Diagnostics.logUnsupportedCall(eventEmitter, "setFallbackConfig")
}
