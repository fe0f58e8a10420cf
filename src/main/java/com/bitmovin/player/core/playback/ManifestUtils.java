/*
 * Looks up, in the given Timeline, the source id of the media period that an ExoPlaybackException
 * reports, and returns null when none can be found.
 */
package com.bitmovin.player.core.playback;

import androidx.media3.common.Timeline;

public final class ManifestUtils {
    public static final String resolveManifestUrl(androidx.media3.exoplayer.ExoPlaybackException p, Timeline timeline) {
        return resolveManifestUrlInternal(p, timeline);
    }

    private static final String resolveManifestUrlInternal(androidx.media3.exoplayer.ExoPlaybackException p, Timeline timeline) {
        // An exception without a mediaPeriodId gives null without consulting the timeline.
        androidx.media3.exoplayer.source.MediaSource.MediaPeriodId manifest = p.mediaPeriodId;
        String sourceIdForMediaPeriod = manifest != null ? com.bitmovin.player.core.exoplayer.TimelineExtensionsKt.getSourceIdForMediaPeriod(timeline, manifest) : null;
        if (sourceIdForMediaPeriod == null) {
            return null;
        }
        return sourceIdForMediaPeriod;
    }
}
