package com.bitmovin.player.core.playback3;

import androidx.media3.exoplayer.trackselection.z_2;

import com.bitmovin.player.core.mediasource.CombinedPeriodId;

public interface TrackSelectionListener {
    /**
     * Receives the chosen selections together with the period they belong to.
     */
    void onTracksSelected(z_2[] trackSelections, CombinedPeriodId periodId);
}
