package com.bitmovin.player.core.mediasource;

import androidx.media3.common.C;
import androidx.media3.exoplayer.source.SequenceableLoader;

import java.util.Iterator;
import java.util.List;

public final class MediaPeriodUtils {
    public static final long getMaxBufferStart(List list, long defaultValue) {
        return computeMaxBufferStart(list, defaultValue);
    }

    public static final long getMinBufferedPosition(List list, long defaultValue) {
        return computeMinBufferedPosition(list, defaultValue);
    }

    // C.TIME_UNSET marks an unset position. media3 1.8.0 loaders report no buffer start,
    // so the start stays unset.
    private static final long computeMaxBufferStart(List list, long defaultValue) {
        return C.TIME_UNSET;
    }

    /**
     * Periods reporting Long.MIN_VALUE are ignored. A result equal to defaultValue comes back as
     * Long.MIN_VALUE, so an empty list yields Long.MIN_VALUE.
     */
    private static final long computeMinBufferedPosition(List list, long defaultValue) {
        Iterator it = list.iterator();
        long result = defaultValue;
        while (it.hasNext()) {
            SequenceableLoader p = (SequenceableLoader) it.next();
            if (p.getBufferedPositionUs() != Long.MIN_VALUE) {
                result = Math.min(result, p.getBufferedPositionUs());
            }
        }
        return result == defaultValue ? Long.MIN_VALUE : result;
    }

    public static final int getPrimaryTrackType(SequenceableLoader p) {
        return resolvePrimaryTrackType(p);
    }

    /**
     * Only chunk sample streams report a track type; every other loader returns -1 (media3 1.8.0
     * keeps its HLS sample stream wrappers package-private).
     */
    private static final int resolvePrimaryTrackType(SequenceableLoader p) {
        if (p instanceof androidx.media3.exoplayer.source.chunk.ChunkSampleStream) {
            return ((androidx.media3.exoplayer.source.chunk.ChunkSampleStream) p).primaryTrackType;
        }
        return -1;
    }
}
