package com.bitmovin.player.core.runtime

/**
 * Returns the current time of the source if [defaultValue] is `null`, otherwise [defaultValue]
 * offset by the source's start time.
 */
public fun TimeSource.getCurrentTimeOrDefault(defaultValue: Long?): Long {
    // A non-null default is relative to startTime, e.g. startTime 100 and default 5 give 105.
    return defaultValue?.let { startTime + it } ?: currentTime
}
