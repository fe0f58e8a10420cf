package com.bitmovin.player.core.playback;

import com.bitmovin.player.core.runtime.TimeUnits;

public final class TimeUtils {
    // Time left until targetTime, in seconds, never below zero
    public static final double getRemainingDuration(double targetTime) {
        return kotlin.ranges.RangesKt.coerceAtLeast(targetTime - TimeUnits.toSecondsDouble(System.currentTimeMillis()), 0.0d);
    }
}
