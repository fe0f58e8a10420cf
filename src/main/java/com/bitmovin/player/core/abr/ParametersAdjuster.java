/*
 * Hook that rewrites track selector parameters for one source's media period.
 * CodecAwareTrackSelector calls it from getParameters, and so from refreshTracks, always passing
 * the caller's unadjusted parameters.
 */
package com.bitmovin.player.core.abr;

import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public interface ParametersAdjuster {
    DefaultTrackSelector.Parameters adjustParameters(DefaultTrackSelector.Parameters parameters, String sourceId, MediaPeriodId mediaPeriodId, MappingTrackSelector.MappedTrackInfo mappedTrackInfo);
}
