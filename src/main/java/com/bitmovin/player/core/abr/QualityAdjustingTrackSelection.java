/*
 * An adaptive track selection whose choice an evaluator can override after each adaptive update,
 * plus the factory that creates these selections. The factory builds each selection with the
 * default tuning and with the evaluator that the registered CodecAwareTrackSelector holds for the
 * group's type. updateSelectedTrack lets the adaptive logic choose, then asks the evaluator. While
 * an override is held, the two getters report the evaluator's index and reason.
 */
package com.bitmovin.player.core.abr;

import androidx.media3.exoplayer.source.chunk.MediaChunk;
import androidx.media3.exoplayer.source.chunk.MediaChunkIterator;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;

import java.util.List;

import androidx.media3.common.TrackGroup;

public class QualityAdjustingTrackSelection extends AdaptiveTrackSelection {
    /**
     * When null, the adaptive choice stands unchanged.
     */
    private TrackEvaluator evaluator;
    // media3 1.8.0 keeps the adaptive choice private: an evaluator's replacement is held here
    // (-1: none) and served by the two getters below.
    private int selectedIndex = -1;
    /**
     * Only read while selectedIndex is 0 or more.
     */
    private int reason;

    /**
     * Receives the selection's own formats as a group, so indices run from 0 to length - 1. Only a
     * result in that range takes effect.
     */
    public interface TrackEvaluator {
        int evaluateTrack(TrackGroup trackGroup, int previousIndex, int selectedIndex);
    }

    public QualityAdjustingTrackSelection(TrackGroup group, int[] tracks, int type, androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthProvider, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidthToDiscard, int maxHeightToDiscard, float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease, List<AdaptiveTrackSelection.AdaptationCheckpoint> adaptationCheckpoints, androidx.media3.common.util.Clock clock) {
        super(group, tracks, type, bandwidthProvider, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, maxWidthToDiscard, maxHeightToDiscard, bandwidthFraction, bufferedFractionToLiveEdgeForQualityIncrease, adaptationCheckpoints, clock);
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
        // Read through the override, so the previous index is the evaluator's if it replaced the
        // last choice.
        int previousSelectedIndex = getSelectedIndex();
        super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
        // Cleared before the evaluator is consulted, so a missing evaluator or a rejected result
        // leaves the adaptive choice visible.
        this.selectedIndex = -1;
        TrackEvaluator trackEvaluator = this.evaluator;
        if (trackEvaluator == null) {
            return;
        }
        // The evaluator may override the adaptive choice; out-of-range results are ignored.
        androidx.media3.common.Format[] formats = new androidx.media3.common.Format[this.length];
        for (int i = 0; i < this.length; i++) {
            formats[i] = getFormat(i);
        }
        // super.getSelectedIndex is the adaptive choice just made, unaffected by any override.
        int newIndex = trackEvaluator.evaluateTrack(new TrackGroup(formats), previousSelectedIndex, super.getSelectedIndex());
        if (newIndex >= 0 && newIndex < this.length) {
            this.selectedIndex = newIndex;
            this.reason = super.getSelectionReason();
            // The reason is 10000 when the index moved, otherwise the adaptive reason. Example
            // with length 4, previous 2 and adaptive 1: a result of 3 reports index 3 with reason
            // 10000; a result of 2 reports index 2 with the adaptive reason; a result of 4 or -1
            // reports the adaptive 1.
            if (previousSelectedIndex != newIndex) {
                this.reason = 10000;
            }
        }
    }

    @Override
    public int getSelectedIndex() {
        return this.selectedIndex >= 0 ? this.selectedIndex : super.getSelectedIndex();
    }

    @Override
    public int getSelectionReason() {
        return this.selectedIndex >= 0 ? this.reason : super.getSelectionReason();
    }

    /**
     * A new evaluator is first consulted at the next updateSelectedTrack.
     */
    public void setEvaluator(TrackEvaluator evaluator) {
        this.evaluator = evaluator;
    }

    /**
     * Makes the base factory produce QualityAdjustingTrackSelection instances with the default
     * tuning (media3 1.8.0 keeps the factory's tuning fields private; this factory is only built
     * with the no-argument constructor).
     */
    public static final class QualityAdjustingTrackSelectionFactory extends AdaptiveTrackSelection.Factory {
        // media3 1.8.0 calls no selector hook after creating the selections, so the selector that
        // uses this factory hands its evaluators over here, at creation.
        private CodecAwareTrackSelector trackSelector;

        void setTrackSelector(CodecAwareTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
        }

        @Override
        protected AdaptiveTrackSelection createAdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, androidx.media3.exoplayer.upstream.BandwidthMeter bandwidthProvider, com.google.common.collect.ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint> adaptationCheckpoints) {
            // Every selection gets the default tuning and the default clock; only the group,
            // tracks, type, meter and checkpoints vary.
            QualityAdjustingTrackSelection selection = new QualityAdjustingTrackSelection(group, tracks, type, bandwidthProvider, DEFAULT_MIN_DURATION_FOR_QUALITY_INCREASE_MS, DEFAULT_MAX_DURATION_FOR_QUALITY_DECREASE_MS, DEFAULT_MIN_DURATION_TO_RETAIN_AFTER_DISCARD_MS, DEFAULT_MAX_WIDTH_TO_DISCARD, DEFAULT_MAX_HEIGHT_TO_DISCARD, DEFAULT_BANDWIDTH_FRACTION, DEFAULT_BUFFERED_FRACTION_TO_LIVE_EDGE_FOR_QUALITY_INCREASE, adaptationCheckpoints, androidx.media3.common.util.Clock.DEFAULT);
            // Without a registered selector, the selection has no evaluator and behaves as a plain
            // adaptive selection. The evaluator is read now, so a later change on the selector
            // reaches only selections created afterwards, unless setEvaluator is applied to
            // existing ones.
            if (this.trackSelector != null) {
                selection.setEvaluator(this.trackSelector.getEvaluator(group.type));
            }
            return selection;
        }
    }
}
