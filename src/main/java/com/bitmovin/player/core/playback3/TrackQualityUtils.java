/*
 * Looks up the quality list that applies to a media source in a SourceStore2. Audio resolution
 * takes three steps: find a period key in the available-audio map that matches the source id, read
 * that period's selected audio, then read the qualities of the selected track from the period's
 * inner map. It returns null as soon as any step finds nothing. Video resolution reads the
 * per-period list from the available video qualities map and falls back to the first entry when no
 * period matches.
 */
package com.bitmovin.player.core.playback3;

import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.core.mediasource.CombinedPeriodId;
import com.bitmovin.player.core.mediasource.MediaSourceId;
import com.bitmovin.player.core.mediasource.MediaSourceIdsKt;
import com.bitmovin.player.core.audioselection.AudioSelection;
import com.bitmovin.player.core.state.SourceStore2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.MapsKt;

public final class TrackQualityUtils {
    public static final List<AudioQuality> getAudioQualities(SourceStore2 sourceStore, MediaSourceId sourceId) {
        return resolveAudioQualities(sourceStore, sourceId);
    }

    public static final List<VideoQuality> getVideoQualities(SourceStore2 sourceStore, MediaSourceId sourceId) {
        return resolveVideoQualities(sourceStore, sourceId);
    }

    private static final List<AudioQuality> resolveAudioQualities(SourceStore2 sourceStore, MediaSourceId mediaSourceId) {
        Object next;
        // Scans keys in the map's own iteration order and stops at the first period matching the
        // source id, so when several periods match, the earliest one wins.
        Iterator iterator = ((Map) sourceStore.getAvailableAudio().getValue()).keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            if (MediaSourceIdsKt.matchesId((CombinedPeriodId) next, mediaSourceId)) {
                break;
            }
        }
        // next is null only when the scan ended without a match.
        CombinedPeriodId combinedPeriodId = (CombinedPeriodId) next;
        if (combinedPeriodId == null) {
            return null;
        }
        // Audio has no fallback: without a selected track for this period the result is null, even
        // if qualities are available.
        AudioSelection selection = (AudioSelection) ((Map) sourceStore.getSelectedAudio().getValue()).get(combinedPeriodId);
        if (selection == null) {
            return null;
        }
        // The available-audio value is a map from period to a track-keyed map of quality lists; a
        // selected track with no entry there yields null.
        Map map = (Map) ((Map) sourceStore.getAvailableAudio().getValue()).get(combinedPeriodId);
        if (map != null) {
            return (List) map.get(selection.getTrack());
        }
        return null;
    }

    /**
     * Uses the same first-match scan as audio, but keys directly to a quality list with no
     * selection step.
     */
    private static final List<VideoQuality> resolveVideoQualities(SourceStore2 sourceStore, MediaSourceId mediaSourceId) {
        Object next;
        Iterator iterator = ((Map) sourceStore.getAvailableVideoQualities().getValue()).keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                next = null;
                break;
            }
            next = iterator.next();
            if (MediaSourceIdsKt.matchesId((CombinedPeriodId) next, mediaSourceId)) {
                break;
            }
        }
        CombinedPeriodId combinedPeriodId = (CombinedPeriodId) next;
        if (combinedPeriodId == null) {
            // No period of this source is known; take the qualities of the first available entry
            kotlin.Pair firstEntry = (kotlin.Pair) kotlin.collections.CollectionsKt.firstOrNull(MapsKt.toList((Map) sourceStore.getAvailableVideoQualities().getValue()));
            // firstEntry is null only for an empty map. For keys A then B with neither matching,
            // A's list is returned.
            if (firstEntry != null) {
                return (List) firstEntry.getSecond();
            }
            return null;
        }
        return (List) ((Map) sourceStore.getAvailableVideoQualities().getValue()).get(combinedPeriodId);
    }
}
