/*
 * Converts between seconds and milliseconds. The long overloads multiply or divide by 1000, so
 * millisToSeconds truncates toward zero: 1999 gives 1 and -1999 gives -1. The double conversions
 * delegate to MediaUtils.
 */
package com.bitmovin.player.core.runtime;

public final class TimeUnitsKt {
    public static final long secondsToMillis(long j) {
        return j * ((long) 1000);
    }

    public static final long millisToSeconds(long j) {
        return j / ((long) 1000);
    }

    public static final double toSecondsDouble(long j) {
        return MediaUtils.INSTANCE.toSeconds(j);
    }

    /**
     * Converts the double seconds to millis.
     */
    public static final long secondsToMillis(double d) {
        return doubleToMillis(d);
    }

    public static final long doubleToMillis(double d) {
        return MediaUtils.toMillis(d);
    }
}
