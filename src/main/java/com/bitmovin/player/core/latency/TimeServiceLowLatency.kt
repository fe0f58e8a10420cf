/*
 * Forwards every low-latency property straight to the given TimeService and holds no state of its
 * own.
 */
package com.bitmovin.player.core.latency

import com.bitmovin.player.api.live.LowLatencyApi
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import com.bitmovin.player.core.time.TimeService

/**
 * Implementation of [LowLatencyApi] that delegates to the [TimeService].
 */
internal class TimeServiceLowLatency(
    private val timeService: TimeService,
) : LowLatencyApi {
    override var targetLatency: Double
        get() = timeService.targetLatency
        set(value) {
            timeService.targetLatency = value
        }

    /**
     * Read from the service on each access, so callers always see its current value.
     */
    override val latency: Double
        get() = timeService.latency

    /**
     * A null value is passed through as is; what null means is up to the TimeService.
     */
    override var catchupConfig: LowLatencySynchronizationConfig?
        get() = timeService.catchupConfig
        set(value) {
            timeService.catchupConfig = value
        }

    override var fallbackConfig: LowLatencySynchronizationConfig?
        get() = timeService.fallbackConfig
        set(value) {
            timeService.fallbackConfig = value
        }
}
