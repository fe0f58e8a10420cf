/*
 * When a track selection is made for a period, takes the first selection that contains audio,
 * finds the matching audio track and quality among that period's available audio in the store, and
 * dispatches both to the store. It returns without dispatching when no selection has audio or the
 * period has no audio entry.
 */
package com.bitmovin.player.core.playback3

import androidx.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.player.core.audio.AudioTrackIdStorage
import com.bitmovin.player.core.mediasource.CombinedPeriodId
import com.bitmovin.player.core.state.ExtendedPlayerState
import com.bitmovin.player.core.state.SourceAction

internal class AudioTrackSelectionHandler(
    sourceId : String,
    private val store : ExtendedPlayerState,
    private val audioTrackIdStorage: AudioTrackIdStorage,
) : TrackSelectionListener {
    private val sourceId = sourceId

    override fun onTracksSelected(trackSelections: Array<ExoTrackSelection?>, periodId: CombinedPeriodId) {
        val audioTrackSelection = trackSelections.firstOrNull { it != null && AudioTrackUtils.containsAudio(it) } ?: return
        val perPeriodTracks = store.config.availableAudio.value[periodId] ?: return
        val audioTrackId = audioTrackIdStorage.getTrackId(audioTrackSelection.getTrackGroup())
        val audioTrack = perPeriodTracks.keys.find { it.id == audioTrackId }
        // Track and quality are both null when no id matches, and they are dispatched as null.
        val audioQuality = perPeriodTracks[audioTrack]?.find { it.id == audioTrackSelection.getSelectedFormat().id }
        val isChanged = store.config.preferredAudioQuality.value != audioQuality
        store.dispatch(SourceAction.AudioTrackQualityChanged(sourceId, periodId, audioTrack, audioQuality, isChanged ))
    }
}
