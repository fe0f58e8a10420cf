package com.bitmovin.player.core.playback3;

/**
 * Setters that each take an id string to select an audio quality, audio track, subtitle track or
 * video quality.
 */
public interface TrackSelectionApi {
    void setAudioQuality(String trackId);

    void setAudioTrack(String trackId);

    void setSubtitleTrack(String trackId);

    void setVideoQuality(String trackId);
}
