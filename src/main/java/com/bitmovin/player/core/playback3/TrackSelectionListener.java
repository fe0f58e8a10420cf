package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.ExoTrackSelection;

import com.bitmovin.player.core.mediasource.CombinedPeriodId;

/**
 * A callback that receives the chosen track selections together with the combined period id they
 * were made for.
 */
public interface TrackSelectionListener {
    void onTracksSelected(ExoTrackSelection[] trackSelections, CombinedPeriodId periodId);
}
