package com.bitmovin.player.core.time

/**
 * The smallest change of the playback time (seconds) that gives a TimeChanged event: the
 * configured interval, none below zero.
 */
internal fun resolveTimeChangedInterval(configuredInterval: Double): Double = configuredInterval.coerceAtLeast(0.0)
