/*
 * Defines the messages that change one source's state, each naming its source by id. They cover
 * loading state, window and remote duration, available and selected tracks and qualities on both
 * the local and the remote side, download qualities, buffered ranges and the active period.
 * Several also carry a period id next to their track or quality data.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.buffer.BufferedRange
import com.bitmovin.player.core.mediasource.CombinedPeriodId
import com.bitmovin.player.core.mediasource.MediaSourceId
import com.bitmovin.player.core.time.WindowInformation

/**
 * Actions on the state of one source; the store routes each to the [SourceStore2] registered under
 * [sourceId] and drops it when none is.
 */
internal sealed class SourceAction : Action() {
    /**
     * Each subclass overrides this with a constructor parameter, so data-class equality and copy
     * include the source id.
     */
    abstract val sourceId: String

    /**
     * Carries the source's new loading state.
     */
    data class LoadingStateAction(override val sourceId: String, val loadingState: LoadingState) : SourceAction()

    data class WindowInfoAction(
        override val sourceId: String,
        val windowInformation: WindowInformation,
    ) : SourceAction()

    /**
     * The duration is nullable, so this action can carry an absent duration.
     */
    data class RemoteDurationAction(override val sourceId: String, val duration: Double?) : SourceAction()

    /**
     * Pairs a list of video qualities with the period id they belong to.
     */
    data class AvailableVideoQualitiesAction(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val qualities: List<VideoQuality>,
    ) : SourceAction()

    /**
     * Carries one track, not a list.
     */
    data class DenylistedSubtitlesAction(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack,
    ) : SourceAction()

    /**
     * Unlike ManifestSubtitlesAction, side-loaded subtitles carry no period id.
     */
    data class SideLoadedSubtitlesAction(
        override val sourceId: String,
        val subtitleTracks: List<SubtitleTrack>,
    ) : SourceAction()

    data class ManifestSubtitlesAction(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val subtitleTracks: List<SubtitleTrack>,
    ) : SourceAction()

    data class RemoteSubtitlesAction(override val sourceId: String, val tracks: List<SubtitleTrack>) : SourceAction()

    /**
     * Maps each audio track to its qualities; as a Map it holds each track at most once.
     */
    data class AvailableAudioAction(
        override val sourceId: String,
        val periodId: CombinedPeriodId,
        val audioTracks: Map<AudioTrack, List<AudioQuality>>,
    ) : SourceAction()

    data class RemoteAudioTracksAction(override val sourceId: String, val tracks: List<AudioTrack>) : SourceAction()

    /**
     * Its mediaSourceId is a CombinedPeriodId, unlike ActivePeriodAction, where it is a
     * MediaSourceId. Track and quality may each be null, and wasAutomaticSelection records how the
     * change came about.
     */
    data class AudioTrackQualityChanged(
        override val sourceId: String,
        val mediaSourceId: CombinedPeriodId,
        val audioTrack: AudioTrack?,
        val audioQuality: AudioQuality?,
        val wasAutomaticSelection: Boolean,
    ) : SourceAction()

    /** An audio track chosen on the remote (cast) player. */
    data class AudioTrackChangeAction(override val sourceId: String, val audioTrack: AudioTrack?) : SourceAction()

    /** An audio track chosen for local playback: it becomes the preferred track. */
    data class RemoteAudioTrackChangeAction(override val sourceId: String, val audioTrack: AudioTrack?) : SourceAction()

    /**
     * A null track is allowed here, as it is in RemoteSelectedSubtitleAction.
     */
    data class SelectedSubtitleAction(
        override val sourceId: String,
        val subtitleTrack: SubtitleTrack?,
    ) : SourceAction()

    data class RemoteSelectedSubtitleAction(override val sourceId: String, val subtitle: SubtitleTrack?) : SourceAction()

    data class ActivePeriodAction(override val sourceId: String, val mediaSourceId: MediaSourceId) : SourceAction()

    /**
     * The quality is non-null, unlike AudioDownloadQualityAction, which accepts null.
     */
    data class PreferredAudioQualityAction(
        override val sourceId: String,
        val audioQuality: AudioQuality,
    ) : SourceAction()

    data class VideoDownloadQualityAction(override val sourceId: String, val videoQuality: VideoQuality?) : SourceAction()

    data class AudioDownloadQualityAction(override val sourceId: String, val audioQuality: AudioQuality?) : SourceAction()

    /**
     * Same shape as BufferedAudioRangeAction; only the class tells video and audio ranges apart.
     */
    data class BufferedVideoRangeAction(override val sourceId: String, val bufferedRange: BufferedRange) : SourceAction()

    data class BufferedAudioRangeAction(override val sourceId: String, val bufferedRange: BufferedRange) : SourceAction()

    /**
     * Unlike VideoDownloadQualityAction, this quality cannot be null.
     */
    data class SelectedVideoQualityAction(override val sourceId: String, val videoQuality: VideoQuality) : SourceAction()
}
