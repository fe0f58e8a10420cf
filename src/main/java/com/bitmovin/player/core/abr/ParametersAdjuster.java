package com.bitmovin.player.core.abr;

import androidx.media3.exoplayer.trackselection.b0_2;
import androidx.media3.exoplayer.trackselection.n_2;

import n0.r0_2;

/**
 * Lets callers replace selection parameters per source and media period.
 */
public interface ParametersAdjuster {
    n_2.d_2 adjustParameters(n_2.d_2 parameters, String sourceId, r0_2 mediaPeriodId, b0_2.a_2 mappedTrackInfo);
}
