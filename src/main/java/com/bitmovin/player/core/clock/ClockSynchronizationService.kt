package com.bitmovin.player.core.clock

/**
 * A clock kept in step with a time server.
 */
internal interface ClockSynchronizationService {
    /** The synchronized current time, in milliseconds since the epoch. */
    fun utcTimestamp(): Long
}
