package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.z_2;

public final class TrackSelectionMatcher {
    public static final boolean containsVideo(z_2 trackSelection) {
        return isVideoFormat(trackSelection);
    }

    private static final boolean isVideoFormat(z_2 trackSelection) {
        // A selected format without a MIME type never counts as video.
        String mimeType = trackSelection.getSelectedFormat().l;
        return mimeType != null && g8.m_2.J(mimeType, "video", false, 2, null);
    }
}
