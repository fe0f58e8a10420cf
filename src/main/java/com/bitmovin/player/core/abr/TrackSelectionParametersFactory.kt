/*
 * Adapts the base DefaultTrackSelector parameters for one source and period by layering the
 * source's preferred audio, selected video quality and selected subtitle track onto a copy. State
 * comes from the source's SourceStore2 in the player store, and the source's playback metrics
 * serve as the audio track id storage. If either the store object or the source is missing, the
 * base parameters are returned unchanged.
 */
package com.bitmovin.player.core.abr

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import com.bitmovin.player.core.playback.SourceList
import com.bitmovin.player.core.state.PlayerStore2
import com.bitmovin.player.core.state.SourceStore2

class TrackSelectionParametersFactory(
    private val store: PlayerStore2,
    private val sourceProvider: SourceList
) : ParametersAdjuster {
    override fun adjustParameters(
        baseParameters: DefaultTrackSelector.Parameters,
        sourceId: String,
        mediaPeriodId: MediaPeriodId,
        mappedTrackInfo: MappingTrackSelector.MappedTrackInfo
    ): DefaultTrackSelector.Parameters {
        val sourceStore = store.getObject<SourceStore2>(SourceStore2::class, sourceId) ?: return baseParameters
        val internalSource = sourceProvider.getSourceById(sourceId) ?: return baseParameters
        // buildUpon starts a new builder, so the overrides from all three apply calls collect here
        // and are built once at the end.
        val builder = baseParameters.buildUpon()

        applyAudioOverride(
            builder = builder,
            mappedTrackInfo = mappedTrackInfo,
            audioTrackIdStorage = internalSource.playbackMetrics,
            track = sourceStore.preferredAudioTrack.value,
            quality = sourceStore.preferredAudioQuality.value,
            periodTrack = getAudioTrack(mediaPeriodId, sourceStore),
        )

        applyVideoOverride(
            builder = builder,
            mappedTrackInfo = mappedTrackInfo,
            quality = sourceStore.selectedVideoQuality.value,
        )

        applySubtitleOverride(
            builder = builder,
            mappedTrackInfo = mappedTrackInfo,
            track = sourceStore.selectedSubtitleTrack.value,
        )

        return builder.build()
    }
}
