package com.bitmovin.player.core.cast;

import com.bitmovin.player.core.runtime.TimeUnits;
import com.google.android.gms.cast.MediaInfo;

public final class MediaInfoUtils {
    /**
     * Returns the duration in seconds, or null when mediainfo is null or its stream duration is -1.
     */
    public static final Double toDurationSeconds(MediaInfo mediainfo) {
        Long valueOf = mediainfo != null ? Long.valueOf(mediainfo.getStreamDuration()) : null;
        // The value -1 is treated as unknown duration and mapped to null rather than being
        // converted.
        if (valueOf != null && valueOf.longValue() == -1) {
            valueOf = null;
        }
        return valueOf != null ? Double.valueOf(TimeUnits.millisToSecondsDouble(valueOf.longValue())) : null;
    }

    public static final boolean isLiveStream(MediaInfo mediainfo) {
        // A null mediainfo counts as 0 and is therefore never reported as live.
        return (mediainfo != null ? mediainfo.getStreamType() : 0) == 2;
    }
}
