/*
 * Snaps small durations to zero: any magnitude below 3, so 2.9 and -2.5 give 0 while 3.0 stays
 * 3.0.
 */
package com.bitmovin.player.core.time;

public final class DurationRounding {
    public static final double roundDuration(double duration) {
        return roundSmallDuration(duration);
    }

    private static final double roundSmallDuration(double duration) {
        if (Math.abs(duration) < 3.0d) {
            return 0.0d;
        }
        return duration;
    }
}
