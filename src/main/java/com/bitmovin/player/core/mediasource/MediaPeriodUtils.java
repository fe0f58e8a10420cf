package com.bitmovin.player.core.mediasource;

import androidx.media3.exoplayer.source.MaskingMediaPeriod;

import java.util.Iterator;
import java.util.List;

public final class MediaPeriodUtils {
    public static final long getMaxBufferStart(List list, long defaultValue) {
        return computeMaxBufferStart(list, defaultValue);
    }

    public static final long getMinBufferedPosition(List list, long defaultValue) {
        return computeMinBufferedPosition(list, defaultValue);
    }

    // -9223372036854775807L marks an unset position.
    private static final long computeMaxBufferStart(List list, long defaultValue) {
        Iterator it = list.iterator();
        long result = defaultValue;
        while (it.hasNext()) {
            MaskingMediaPeriod p = (MaskingMediaPeriod) it.next();
            if (p.getBufferStartPositionUs() != -9223372036854775807L) {
                result = Math.max(result, p.getBufferStartPositionUs());
            }
        }
        return result == defaultValue ? -9223372036854775807L : result;
    }

    /**
     * Periods reporting Long.MIN_VALUE are ignored. A result equal to defaultValue comes back as
     * Long.MIN_VALUE, so an empty list yields Long.MIN_VALUE.
     */
    private static final long computeMinBufferedPosition(List list, long defaultValue) {
        Iterator it = list.iterator();
        long result = defaultValue;
        while (it.hasNext()) {
            MaskingMediaPeriod p = (MaskingMediaPeriod) it.next();
            if (p.getBufferedPositionUs() != Long.MIN_VALUE) {
                result = Math.min(result, p.getBufferedPositionUs());
            }
        }
        return result == defaultValue ? Long.MIN_VALUE : result;
    }

    public static final int getPrimaryTrackType2(MaskingMediaPeriod p) {
        return resolvePrimaryTrackType(p);
    }

    /**
     * Only chunk and HLS periods report a track type; every other period type returns -1.
     */
    private static final int resolvePrimaryTrackType(MaskingMediaPeriod p) {
        if (p instanceof androidx.media3.exoplayer.source.chunk.ChunkSampleStream) {
            return ((androidx.media3.exoplayer.source.chunk.ChunkSampleStream) p).getPrimaryTrackType();
        }
        if (p instanceof androidx.media3.exoplayer.hls.HlsMediaPeriod) {
            return ((androidx.media3.exoplayer.hls.HlsMediaPeriod) p).getPrimaryTrackType();
        }
        return -1;
    }
}
