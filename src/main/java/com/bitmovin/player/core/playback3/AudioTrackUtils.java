package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.z_2;

public final class AudioTrackUtils {
    public static final boolean containsAudio(z_2 trackSelection) {
        return isAudioFormat(trackSelection);
    }

    private static final boolean isAudioFormat(z_2 trackSelection) {
        // A selected format without a MIME type never counts as audio.
        String mimeType = trackSelection.getSelectedFormat().l;
        return mimeType != null && g8.m_2.J(mimeType, "audio", false, 2, null);
    }
}
