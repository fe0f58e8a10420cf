package com.bitmovin.player.core.abr;

import androidx.media3.exoplayer.source.chunk.n_2;
import androidx.media3.exoplayer.source.chunk.o_2;
import androidx.media3.exoplayer.trackselection.a_2;

import java.util.List;

import n0.s1_2;

/**
 * Adaptive selection whose pick may be replaced after each update by an optional evaluator.
 */
public class QualityAdjustingTrackSelection extends a_2 {
    private TrackEvaluator evaluator;

    public interface TrackEvaluator {
        int evaluateTrack(s1_2 trackGroup, int previousIndex, int selectedIndex);
    }

    public QualityAdjustingTrackSelection(s1_2 group, int[] tracks, int type, androidx.media3.exoplayer.upstream.d_2 bandwidthProvider, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidthToDiscard, int maxHeightToDiscard, float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease, List<a_2.a_3> adaptationCheckpoints, q0.e_2 clock) {
        super(group, tracks, type, bandwidthProvider, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, maxWidthToDiscard, maxHeightToDiscard, bandwidthFraction, bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, clock);
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends n_2> queue, o_2[] mediaChunkIterators) {
        // Captured before the superclass update so the evaluator sees both the old and the newly
        // chosen index.
        int previousSelectedIndex = this.selectedIndex;
        super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
        TrackEvaluator trackEvaluator = this.evaluator;
        if (trackEvaluator == null) {
            return;
        }
        // The evaluator may override the adaptive choice; out-of-range results are ignored.
        int newIndex = trackEvaluator.evaluateTrack(new s1_2(this.formats), previousSelectedIndex, this.selectedIndex);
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
    public static final class QualityAdjustingTrackSelectionFactory extends a_2.b_2 {
        @Override
        protected a_2 createAdaptiveTrackSelection(s1_2 group, int[] tracks, int type, androidx.media3.exoplayer.upstream.d_2 bandwidthProvider, List<a_2.a_3> adaptationCheckpoints) {
            return new QualityAdjustingTrackSelection(group, tracks, type, bandwidthProvider, this.minDurationForQualityIncreaseMs, this.maxDurationForQualityDecreaseMs, this.minDurationToRetainAfterDiscardMs, this.maxWidthToDiscard, this.maxHeightToDiscard, this.bandwidthFraction, this.bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, this.clock);
        }
    }
}
