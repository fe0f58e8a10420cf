package com.bitmovin.player.core.runtime

/**
 * Returns the current time of the source if [defaultValue] is `null`, otherwise [defaultValue]
 * (an epoch offset of the elapsed-time clock) plus the source's elapsed time.
 */
public fun TimeSource.getCurrentTimeOrDefault(defaultValue: Long?): Long {
    // A non-null default is relative to elapsedTime, e.g. elapsedTime 100 and default 5 give 105.
    return defaultValue?.let { elapsedTime + it } ?: currentTime
}
