/*
 * A callback that receives one period's track groups, identified by a combined period id, together
 * with a timeline.
 */
package com.bitmovin.player.core.playback3;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.TrackGroupArray;

import com.bitmovin.player.core.mediasource.CombinedPeriodId;

public interface PeriodTrackListener {
    void onTracksSelected(CombinedPeriodId combinedPeriodId, TrackGroupArray periodTracks, Timeline timeline);
}
