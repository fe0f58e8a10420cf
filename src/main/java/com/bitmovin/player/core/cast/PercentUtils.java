package com.bitmovin.player.core.cast;

public final class PercentUtils {
    /**
     * Returns the progress of the given value as a whole percentage.
     */
    public static final int toPercent(q4.e_2 encourage) {
        return computePercent(encourage);
    }

    private static final int computePercent(q4.e_2 playbackProgress) {
        // s() is scaled by 100 before rounding, so a value of 0.375 gives 37.5 and then an int.
        return a8.a_2.a((playbackProgress.s() * 100));
    }
}
