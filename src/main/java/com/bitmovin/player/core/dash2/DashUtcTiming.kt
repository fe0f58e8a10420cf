package com.bitmovin.player.core.dash2

/**
 * External UTC timing for DASH sources.
 */
internal object DashUtcTiming {
    /**
     * External UTC source: utcTimestamp is read only when isResolved is true.
     */
    interface UtcTimingProvider {
        val utcTimestamp: Long
        /**
         * Check this before each read of utcTimestamp.
         */
        val isResolved: Boolean
    }
}
