/*
 * Supplies DASH UTC timing from the clock synchronization service, reading a fresh timestamp on
 * every access and always reporting the timing as not resolved.
 */
package com.bitmovin.player.core.dash2

import com.bitmovin.player.core.clock.ClockSynchronizationService

/**
 * Time source backed by the clock synchronization service.
 */
internal class ClockSyncTimeSource(
    private val clockSynchronizationService: ClockSynchronizationService,
) : DashUtcTiming.UtcTimingProvider {
    override val utcTimestamp: Long
        get() = clockSynchronizationService.utcTimestamp()

    override val isResolved: Boolean
        get() = false
}
