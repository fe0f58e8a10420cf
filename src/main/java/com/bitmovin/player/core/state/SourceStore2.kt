/*
 * Holds the per-source player state as a set of value providers, one for each aspect such as
 * loading state, track lists, selections, download qualities and buffered ranges, and routes each
 * SourceAction to the one provider it changes. Callers read the public providers and write only
 * through dispatch. Dispatch converts the target provider to its mutable form and applies a
 * reduction lambda that receives the current value. Most actions replace the value outright, but
 * the per-period maps and the denylisted set are merged, so earlier entries survive later actions.
 * Each provider can be injected through the constructor and otherwise starts at an empty or
 * default value.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.core.audioquality.AudioQualityDefaults
import com.bitmovin.player.core.audioselection.AudioSelection
import com.bitmovin.player.core.buffer.BufferedRange
import com.bitmovin.player.core.mediasource.CombinedPeriodId
import com.bitmovin.player.core.mediasource.MediaSourceId
import com.bitmovin.player.core.quality.VideoQualityDefaults
import com.bitmovin.player.core.time.WindowInformation
import com.bitmovin.player.core.state.SourceAction.*

internal class SourceStore2(
    sourceId: String,
    val loadingState: ValueProvider<LoadingState> = StateHolder(LoadingState.Unloaded),
    val windowInformation: ValueProvider<WindowInformation?> = StateHolder(null),
    val remoteDuration: ValueProvider<Double?> = StateHolder(null),
    val activePeriodId: ValueProvider<MediaSourceId?> = StateHolder(null),
    val availableVideoQualities: ValueProvider<Map<CombinedPeriodId, List<VideoQuality>>> = StateHolder(emptyMap()),
    val sideLoadedSubtitleTracks: ValueProvider<List<SubtitleTrack>> = StateHolder(emptyList()),
    val manifestSubtitleTracks: ValueProvider<Map<CombinedPeriodId, List<SubtitleTrack>>> = StateHolder(emptyMap()),
    val denylistedSubtitleTracks: ValueProvider<Set<SubtitleTrack>> = StateHolder(emptySet()),
    val remoteSubtitleTracks: ValueProvider<List<SubtitleTrack>> = StateHolder(emptyList()),
    val availableAudio: ValueProvider<Map<CombinedPeriodId, Map<AudioTrack, List<AudioQuality>>>> = StateHolder(emptyMap()),
    val remoteAudioTracks: ValueProvider<List<AudioTrack>> = StateHolder(emptyList()),
    val preferredAudioTrack: ValueProvider<AudioTrack?> = StateHolder(null),
    val preferredAudioQuality: ValueProvider<AudioQuality> = StateHolder(AudioQualityDefaults.defaultQuality),
    val selectedAudio: ValueProvider<Map<CombinedPeriodId, AudioSelection?>> = StateHolder(emptyMap()),
    val remoteSelectedAudioTrack: ValueProvider<AudioTrack?> = StateHolder(null),
    val selectedSubtitleTrack: ValueProvider<SubtitleTrack?> = StateHolder(null),
    val remoteSelectedSubtitleTrack: ValueProvider<SubtitleTrack?> = StateHolder(null),
    val videoDownloadQuality: ValueProvider<VideoQuality?> = StateHolder(null),
    val audioDownloadQuality: ValueProvider<AudioQuality?> = StateHolder(null),
    val bufferedVideoRange: ValueProvider<BufferedRange> = StateHolder(BufferedRange(null, null)),
    val bufferedAudioRange: ValueProvider<BufferedRange> = StateHolder(BufferedRange(null, null)),
    val selectedVideoQuality: ValueProvider<VideoQuality> = StateHolder(VideoQualityDefaults.defaultQuality)
) : IdentifiedState<SourceAction>(sourceId) {
    // Supplies a fresh Unloaded loading state explicitly and leaves every other provider at its
    // declared default, so a store can be built from the id alone.
    constructor(sourceId: String) : this(sourceId, StateHolder(LoadingState.Unloaded))

    // Each action type updates exactly one provider, so the order of unrelated actions does not
    // matter. Only repeated actions of the same type overwrite or merge each other's results.
    fun dispatch(action: SourceAction) {
        // Action types and providers do not always pair by name: AudioTrackChangeAction writes
        // remoteSelectedAudioTrack, and RemoteAudioTrackChangeAction writes preferredAudioTrack.
        // Check this table before adding or renaming actions.
        when (action) {
            is LoadingStateAction -> loadingState.toMutableState().applyReduction { action.loadingState }
            is WindowInfoAction -> windowInformation.toMutableState().applyReduction { action.windowInformation }
            is RemoteDurationAction -> remoteDuration.toMutableState().applyReduction { action.duration }
            is AvailableVideoQualitiesAction -> availableVideoQualities.toMutableState()
                .applyReduction {
                    // Map.plus returns a new map in which a pair with an existing key replaces
                    // that period's list. Qualities for period A therefore survive a later action
                    // for period B, while a second action for A overwrites them.
                    it.plus(action.periodId to action.qualities)
                }
            is DenylistedSubtitlesAction -> denylistedSubtitleTracks.toMutableState().applyReduction {
                // Set.plus adds the track only once, so denylisting the same track twice leaves
                // the set unchanged. No branch of dispatch ever removes an entry.
                it.plus(action.subtitleTrack)
            }
            is SideLoadedSubtitlesAction -> sideLoadedSubtitleTracks.toMutableState()
                .applyReduction { action.subtitleTracks }
            is ManifestSubtitlesAction -> manifestSubtitleTracks.toMutableState().applyReduction {
                // Uses the same per-period merge as video qualities: entries are keyed by
                // periodId, and the newest list for a period replaces the older one.
                it.plus(action.periodId to action.subtitleTracks)
            }
            is RemoteSubtitlesAction -> remoteSubtitleTracks.toMutableState()
                .applyReduction { action.tracks }
            is AvailableAudioAction -> availableAudio.toMutableState()
                .applyReduction {
                    // Each period maps its tracks to their qualities. A new action for a period
                    // replaces that period's whole track map rather than merging individual tracks
                    // into it.
                    it.plus(action.periodId to action.audioTracks)
                }
            is RemoteAudioTracksAction -> remoteAudioTracks.toMutableState()
                .applyReduction { action.tracks }
            is AudioTrackQualityChanged -> selectedAudio.toMutableState().applyReduction {
                // A null audioTrack still stores an entry with a null selection for that source,
                // so the key stays present instead of being removed.
                it.plus(
                    Pair(
                        action.mediaSourceId,
                        action.audioTrack?.let {
                            // Here it is the non-null audio track and shadows the outer map. For
                            // example, track T, quality Q and automatic true yield
                            // AudioSelection(T, Q, true).
                            AudioSelection(it, action.audioQuality, action.wasAutomaticSelection)
                        }
                    )
                )
            }
            is AudioTrackChangeAction -> remoteSelectedAudioTrack.toMutableState()
                .applyReduction { action.audioTrack }
            is SelectedSubtitleAction -> selectedSubtitleTrack.toMutableState()
                .applyReduction { action.subtitleTrack }
            is RemoteSelectedSubtitleAction -> remoteSelectedSubtitleTrack.toMutableState()
                .applyReduction { action.subtitle }
            is ActivePeriodAction -> activePeriodId.toMutableState().applyReduction { action.mediaSourceId }
            is RemoteAudioTrackChangeAction -> preferredAudioTrack.toMutableState().applyReduction { action.audioTrack }
            is PreferredAudioQualityAction -> preferredAudioQuality.toMutableState()
                .applyReduction { action.audioQuality }
            is VideoDownloadQualityAction -> videoDownloadQuality.toMutableState()
                .applyReduction { action.videoQuality }
            is AudioDownloadQualityAction -> audioDownloadQuality.toMutableState()
                .applyReduction { action.audioQuality }
            is BufferedVideoRangeAction -> bufferedVideoRange.toMutableState()
                .applyReduction{ action.bufferedRange }
            is BufferedAudioRangeAction -> bufferedAudioRange.toMutableState()
                .applyReduction{ action.bufferedRange }
            is SelectedVideoQualityAction -> selectedVideoQuality.toMutableState()
                .applyReduction { action.videoQuality }
        }
    }
}
