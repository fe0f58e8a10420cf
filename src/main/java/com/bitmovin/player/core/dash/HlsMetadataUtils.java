package com.bitmovin.player.core.dash;

import androidx.media3.exoplayer.hls.playlist.l_2;

import com.bitmovin.player.api.metadata.Metadata;
import com.bitmovin.player.core.metadata.MetadataConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import n7.CollectionsKt;

public final class HlsMetadataUtils {
    /**
     * Public raw-typed entry point. Be aware that it mutates knownSegments.
     */
    public static final List extractMetadata(List segments, HashSet knownSegments) {
        return collectNewMetadata(segments, knownSegments);
    }

    // Converts the segments not yet in knownSegments to metadata and marks them as known
    private static final List<Metadata> collectNewMetadata(List<? extends l_2> segments, HashSet<l_2> knownSegments) {
        // Filtering happens before any insertion, so a segment that appears twice in one call is
        // still emitted twice. The set only suppresses segments seen in earlier calls.
        ArrayList<l_2> newSegments = new ArrayList<>();
        Iterator<? extends l_2> iterator = segments.iterator();
        while (iterator.hasNext()) {
            l_2 segment = iterator.next();
            if (!knownSegments.contains(segment)) {
                newSegments.add(segment);
            }
        }
        // The size hint is the collection size, with 10 as the fallback. An empty input produces
        // an empty list and leaves the set unchanged.
        ArrayList<Metadata> metadataList = new ArrayList<>(CollectionsKt.x(newSegments, 10));
        for (l_2 segment : newSegments) {
            knownSegments.add(segment);
            metadataList.add(MetadataConverter.toMetadata(segment));
        }
        return metadataList;
    }

    /**
     * Returns new segment objects and leaves the input list untouched.
     */
    public static final List shiftSegments(List segments, long offset) {
        return shiftAllSegments(segments, offset);
    }

    private static final l_2 withStartTimeOffset(l_2 segment, long startTime) {
        // Copies fields a and c and replaces only b with the given start time.
        return new l_2(segment.a, startTime, segment.c);
    }

    private static final List<l_2> shiftAllSegments(List<? extends l_2> segments, long offset) {
        ArrayList<l_2> shiftedSegments = new ArrayList<>(CollectionsKt.x(segments, 10));
        for (l_2 segment : segments) {
            // The offset is added to b, so b=2000 with offset=500 gives 2500. A negative offset
            // shifts earlier, and the long addition can overflow silently.
            shiftedSegments.add(withStartTimeOffset(segment, segment.b + offset));
        }
        return shiftedSegments;
    }
}
