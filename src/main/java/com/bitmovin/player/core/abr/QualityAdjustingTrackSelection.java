package com.bitmovin.player.core.abr;

import androidx.media3.exoplayer.source.chunk.MediaChunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;

import java.util.List;

import androidx.media3.common.TrackGroup;

/**
 * Adaptive selection whose pick may be replaced after each update by an optional evaluator.
 */
public class QualityAdjustingTrackSelection extends AdaptiveTrackSelection {
    private TrackEvaluator evaluator;

    public interface TrackEvaluator {
        int evaluateTrack(TrackGroup trackGroup, int previousIndex, int selectedIndex);
    }

    public QualityAdjustingTrackSelection(TrackGroup group, int[] tracks, int type, androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthProvider, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidthToDiscard, int maxHeightToDiscard, float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease, List<AdaptiveTrackSelection.AdaptationCheckpoint> adaptationCheckpoints, androidx.media3.common.util.Clock clock) {
        super(group, tracks, type, bandwidthProvider, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, maxWidthToDiscard, maxHeightToDiscard, bandwidthFraction, bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, clock);
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
        // Captured before the superclass update so the evaluator sees both the old and the newly
        // chosen index.
        int previousSelectedIndex = this.selectedIndex;
        super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
        TrackEvaluator trackEvaluator = this.evaluator;
        if (trackEvaluator == null) {
            return;
        }
        // The evaluator may override the adaptive choice; out-of-range results are ignored.
        int newIndex = trackEvaluator.evaluateTrack(new TrackGroup(this.formats), previousSelectedIndex, this.selectedIndex);
        // Index must lie in 0 to length minus 1; for 4 tracks, 4 or -1 leaves the adaptive choice
        // untouched.
        if (newIndex >= 0 && newIndex < this.length) {
            this.selectedIndex = newIndex;
            if (previousSelectedIndex != newIndex) {
                // Marks evaluator-driven switches with a distinct reason; an unchanged index keeps
                // the superclass reason.
                this.reason = 10000;
            }
        }
    }

    public void setEvaluator(TrackEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * Makes the base factory produce QualityAdjustingTrackSelection instances with the same tuning
     * fields.
     */
    public static final class QualityAdjustingTrackSelectionFactory extends AdaptiveTrackSelection.Factory {
        @Override
        protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthProvider, List<AdaptiveTrackSelection.AdaptationCheckpoint> adaptationCheckpoints) {
            return new QualityAdjustingTrackSelection(group, tracks, type, bandwidthProvider, this.minDurationForQualityIncreaseMs, this.maxDurationForQualityDecreaseMs, this.minDurationToRetainAfterDiscardMs, this.maxWidthToDiscard, this.maxHeightToDiscard, this.bandwidthFraction, this.bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, this.clock);
        }
    }
}
