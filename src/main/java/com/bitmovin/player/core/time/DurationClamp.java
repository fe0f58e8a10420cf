package com.bitmovin.player.core.time;

import com.bitmovin.player.core.runtime.TimeUnitsKt;

public final class DurationClamp {
    public static final double clampDuration(double duration) {
        return clampDurationInternal(duration);
    }

    private static final double clampDurationInternal(double duration) {
        // Combines duration with 25 converted to seconds; the behavior depends on k_2.b, whose
        // code is not given here.
        return kotlin.ranges.RangesKt.b(duration, TimeUnitsKt.toSecondsDouble(25L));
    }
}
