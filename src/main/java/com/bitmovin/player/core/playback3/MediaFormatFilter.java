package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.MappingTrackSelector;

import androidx.media3.common.TrackGroup;

/**
 * Decides whether a track is supported, given mapped track info, its track group and an index.
 */
public interface MediaFormatFilter {
    boolean isTrackSupported(MappingTrackSelector.MappedTrackInfo trackInfo, TrackGroup trackGroup, int index);
}
