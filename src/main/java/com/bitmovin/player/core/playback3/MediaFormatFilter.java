package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.b0_2;

import n0.s1_2;

public interface MediaFormatFilter {
    /**
     * Answers whether the track at index within trackGroup is supported.
     */
    boolean isTrackSupported(b0_2.a_2 trackInfo, s1_2 trackGroup, int index);
}
