/*
 * Tells whether a track selection's currently selected format is video, by testing that its sample
 * MIME type starts with "video".
 */
package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public final class TrackSelectionMatcher {
    public static final boolean containsVideo(ExoTrackSelection trackSelection) {
        return isVideoFormat(trackSelection);
    }

    private static final boolean isVideoFormat(ExoTrackSelection trackSelection) {
        String mimeType = trackSelection.getSelectedFormat().sampleMimeType;
        // A null MIME type counts as not video; for example "video/avc" passes and
        // "audio/mp4a-latm" fails.
        return mimeType != null && mimeType.startsWith("video");
    }
}
