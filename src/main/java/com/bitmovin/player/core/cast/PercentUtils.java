package com.bitmovin.player.core.cast;

public final class PercentUtils {
    /**
     * Returns the progress of the given value as a whole percentage.
     */
    public static final int toPercent(com.google.android.gms.cast.framework.CastSession encourage) {
        return computePercent(encourage);
    }

    private static final int computePercent(com.google.android.gms.cast.framework.CastSession playbackProgress) {
        // The volume is scaled by 100 before rounding, so a value of 0.375 gives 37.5 and then an int.
        return kotlin.math.MathKt.roundToInt(playbackProgress.getVolume() * 100);
    }
}
