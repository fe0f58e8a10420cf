package com.bitmovin.player.core.cast;

public final class PercentUtils {
    /**
     * Returns the session's volume as a whole percentage.
     */
    public static final int toPercent(com.google.android.gms.cast.framework.CastSession castSession) {
        return computePercent(castSession);
    }

    private static final int computePercent(com.google.android.gms.cast.framework.CastSession castSession) {
        // The volume is scaled by 100 before rounding, so a value of 0.375 gives 37.5 and then an int.
        return kotlin.math.MathKt.roundToInt(castSession.getVolume() * 100);
    }
}
