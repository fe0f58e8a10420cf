package com.bitmovin.player.core.playback2;

/**
 * Whether a playback item is exposed publicly or kept internal.
 */
public enum ApiVisibility {
    Internal,
    Public;

    private static final s7.a_2 entries = s7.b_2.a(values());
}
