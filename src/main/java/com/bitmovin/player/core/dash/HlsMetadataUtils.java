/*
 * Turns HLS playlist segments into Metadata, skipping segments already recorded in a caller-owned
 * HashSet. It also makes shifted copies of a segment list by adding an offset to each segment's b
 * field.
 */
package com.bitmovin.player.core.dash;

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist.Segment;

import com.bitmovin.player.api.metadata.Metadata;
import com.bitmovin.player.core.metadata.MetadataConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HlsMetadataUtils {
    /**
     * Raw-typed entry point: the elements must be Segment instances or the iteration in
     * collectNewMetadata throws ClassCastException. knownSegments is updated in place.
     */
    public static final List extractMetadata(List segments, HashSet knownSegments) {
        return collectNewMetadata(segments, knownSegments);
    }

    // Converts the segments not yet in knownSegments to metadata and marks them as known
    private static final List<Metadata> collectNewMetadata(List<? extends Segment> segments, HashSet<Segment> knownSegments) {
        ArrayList<Segment> newSegments = new ArrayList<>();
        Iterator<? extends Segment> iterator = segments.iterator();
        while (iterator.hasNext()) {
            Segment segment = iterator.next();
            if (!knownSegments.contains(segment)) {
                newSegments.add(segment);
            }
        }
        ArrayList<Metadata> metadataList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(newSegments, 10));
        // Segments are recorded only after the filter pass, so a new segment listed twice in one
        // call gives two Metadata entries. An empty input list gives an empty result.
        for (Segment segment : newSegments) {
            knownSegments.add(segment);
            metadataList.add(MetadataConverter.toMetadata(segment));
        }
        return metadataList;
    }

    /**
     * Leaves the input list as is and returns a new list of new Segment objects.
     */
    public static final List shiftSegments(List segments, long offset) {
        return shiftAllSegments(segments, offset);
    }

    private static final Segment withStartTimeOffset(Segment segment, long startTime) {
        return new Segment(segment.a, startTime, segment.c);
    }

    private static final List<Segment> shiftAllSegments(List<? extends Segment> segments, long offset) {
        ArrayList<Segment> shiftedSegments = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(segments, 10));
        for (Segment segment : segments) {
            // Keeps a and c and sets the second field to b plus offset, so b = 1000 with an offset
            // of 500 gives 1500. A sum past Long.MAX_VALUE wraps silently.
            shiftedSegments.add(withStartTimeOffset(segment, segment.b + offset));
        }
        return shiftedSegments;
    }
}
