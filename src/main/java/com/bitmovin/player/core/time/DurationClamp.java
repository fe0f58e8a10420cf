/*
 * Raises a duration to a fixed floor taken from TimeUnits; values at or above the floor pass
 * through unchanged.
 */
package com.bitmovin.player.core.time;

import com.bitmovin.player.core.runtime.TimeUnits;

public final class DurationClamp {
    public static final double clampDuration(double duration) {
        return clampDurationInternal(duration);
    }

    private static final double clampDurationInternal(double duration) {
        // Keeps duration at least 25 converted to seconds.
        return kotlin.ranges.RangesKt.coerceAtLeast(duration, TimeUnits.toSecondsDouble(25L));
    }
}
