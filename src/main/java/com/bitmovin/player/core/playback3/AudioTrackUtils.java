/*
 * Tells whether a track selection's currently selected format is audio, by testing that its sample
 * MIME type starts with "audio".
 */
package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

public final class AudioTrackUtils {
    public static final boolean containsAudio(ExoTrackSelection trackSelection) {
        return isAudioFormat(trackSelection);
    }

    private static final boolean isAudioFormat(ExoTrackSelection trackSelection) {
        String mimeType = trackSelection.getSelectedFormat().sampleMimeType;
        // A null MIME type counts as not audio; for example "audio/mp4a-latm" passes and
        // "video/avc" fails.
        return mimeType != null && mimeType.startsWith("audio");
    }
}
