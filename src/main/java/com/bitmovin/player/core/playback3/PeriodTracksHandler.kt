/*
 * Turns one period's track groups into store state by running a track selection and then deriving
 * video qualities, audio tracks and subtitle tracks from its result. Each of the three is
 * dispatched to the store as its own SourceAction, tagged with the fixed sourceId. Video and audio
 * also carry the period id, while subtitles are split into a side-loaded list and a period-bound
 * manifest list. The emit steps do not depend on one another. Only the audio step reads existing
 * store state, using the period's available-audio map to find a default track id.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.common.Timeline
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.TrackGroupArray
import androidx.media3.exoplayer.trackselection.MappingTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelectorResult
import com.bitmovin.player.core.audio.AudioTrackMapper
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.mediasource.CombinedPeriodId
import com.bitmovin.player.core.quality.VideoQualityMapper
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.core.subtitle.SubtitleTrackTranslator

/**
 * All actions are tagged with the sourceId given at construction, so an instance reports only for
 * that one source.
 */
internal class PeriodTracksHandler(
    private val sourceId: String,
    private val sourceStore: ExtendedPlayerState,
    private val videoQualityTranslator: VideoQualityMapper,
    private val subtitleTrackTranslator: SubtitleTrackTranslator,
    private val audioTrackTranslator: AudioTrackMapper,
    private val trackSelector: CodecAwareTrackSelector,
    private val exoPlayer: ExoPlayerWrapper,
) : PeriodTrackListener {

    /**
     * The selection runs with the renderer capabilities of the current player.
     */
    override fun onTracksSelected(periodId: CombinedPeriodId, trackGroupArray: TrackGroupArray, timeline: Timeline) {
        // Runs a track selection on the given groups and emits the resulting available tracks to the store.
        val trackSelectorResult = trackSelector.selectTracks(
            exoPlayer.rendererCapabilities,
            trackGroupArray,
            MediaSource.MediaPeriodId(periodId.playlist.uid),
            timeline,
        )

        // The emit order is video, audio, then subtitles. Video can end without dispatching
        // anything, while audio always dispatches once and subtitles always dispatch twice per
        // call.
        emitVideoQualities(periodId, trackSelectorResult)
        emitAudioTracks(periodId, trackSelectorResult)
        // Subtitles are translated from all of the result's Tracks groups rather than from the
        // per-renderer selections, so the selector's choices do not decide which subtitle tracks
        // are offered.
        emitSubtitleTracks(periodId, trackSelectorResult.tracks.groups)
    }

    private fun emitVideoQualities(periodId: CombinedPeriodId, trackSelectorResult: TrackSelectorResult) {
        // A renderer without a selection has a null entry; only the first selection matching video
        // is used.
        val videoQualityGroup = trackSelectorResult.selections.firstOrNull { selection ->
            selection != null && TrackSelectionMatcher.containsVideo(selection)
        }
        // When no renderer selected a video group, for example with audio-only content, no
        // AvailableVideoQualitiesAction is dispatched for this period.
        if (videoQualityGroup == null) {
            return
        }
        val trackGroup = videoQualityGroup.trackGroup
        // The cast requires the selector to report MappedTrackInfo as its info; any other type
        // throws a ClassCastException, and this update is not completed.
        val mappedTrackInfo = trackSelectorResult.info as MappingTrackSelector.MappedTrackInfo
        val translatedVideoQualities = videoQualityTranslator.extractQualities(trackGroup, mappedTrackInfo)

        sourceStore.dispatch(
            SourceAction.AvailableVideoQualitiesAction(
                sourceId = sourceId,
                periodId = periodId,
                qualities = translatedVideoQualities,
            ),
        )
    }

    private fun emitAudioTracks(periodId: CombinedPeriodId, trackSelectorResult: TrackSelectorResult) {
        // This is the id of the first key flagged isDefault in the store's available-audio entry
        // for this period. It is null when the period has no entry or no default key, and the
        // mapper then receives null.
        val defaultAudioTrackId = sourceStore.config.availableAudio.value[periodId]?.keys?.firstOrNull { it.isDefault }?.id
        val mappedTrackInfo = trackSelectorResult.info as MappingTrackSelector.MappedTrackInfo
        val audioTracks = audioTrackTranslator.map(trackSelectorResult.tracks.groups, mappedTrackInfo, defaultAudioTrackId)

        sourceStore.dispatch(
            SourceAction.AvailableAudioAction(
                sourceId = sourceId,
                periodId = periodId,
                audioTracks = audioTracks,
            ),
        )
    }

    private fun emitSubtitleTracks(periodId: CombinedPeriodId, groups: List<Tracks.Group>) {
        val result = subtitleTrackTranslator.translate(groups)
        val sideLoadedMediaTracks = result.sideLoadedSubtitleTracks
        val manifestMediaTracks = result.manifestSubtitleTracks

        // Side-loaded subtitles are dispatched without a period id, unlike manifest subtitles.
        // Both actions are sent on every call, whatever the translated lists contain.
        sourceStore.dispatch(SourceAction.SideLoadedSubtitlesAction(sourceId, sideLoadedMediaTracks))
        sourceStore.dispatch(SourceAction.ManifestSubtitlesAction(sourceId, periodId, manifestMediaTracks))
    }
}
