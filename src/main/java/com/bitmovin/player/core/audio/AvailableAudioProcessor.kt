/*
 * Keeps the source's audio track and quality lists current and emits SourceEvents for each change,
 * using local period data while disconnected and remote track flows while connected. A collector
 * on the connection state swaps which processing job runs. Each pass diffs new data against the
 * stored snapshot fields in updateTracks and updateQualities, and only then overwrites those
 * fields. dispose cancels the scope, and with it every job launched from it.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.mediasource.matchesId
import com.bitmovin.player.core.state.ExtendedPlayerState
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

internal class AvailableAudioProcessor(
    scopeProvider: ScopeProvider,
    private val audioStore: ExtendedPlayerState,
    private val eventEmitter: EventEmitter3,
) : Disposable {
    private val scope = scopeProvider.createMainScope()
    private var localAudioJob: Job? = null
    private var remoteTracksJob: Job? = null

    /**
     * Last reported local tracks with their qualities; empty while remote tracks are in use.
     */
    private var qualitiesByTrack: Map<AudioTrack, List<AudioQuality>> = emptyMap()
    /**
     * Last reported remote tracks; empty while local tracks are in use.
     */
    private var availableTracks: List<AudioTrack> = emptyList()
    /**
     * Qualities of the selected track as last reported, the baseline updateQualities diffs
     * against.
     */
    private var currentQualities: List<AudioQuality> = emptyList()

    init {
        scope.launch {
            audioStore.state.connectionState.flow.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        // The other job is cancelled first so only one collector writes the
                        // snapshot fields and emits events; states other than Connected and
                        // Disconnected leave the current job running.
                        localAudioJob?.cancel()
                        remoteTracksJob?.cancel()
                        remoteTracksJob =
                            scope.launch {
                                processRemoteAudioTracks()
                            }
                    }
                    ConnectionState.Disconnected -> {
                        remoteTracksJob?.cancel()
                        localAudioJob?.cancel()
                        localAudioJob =
                            scope.launch {
                                processLocalAudio()
                            }
                    }
                    else -> Unit
                }
            }
        }
    }

    private suspend fun processLocalAudio() {
        combine(
            audioStore.config.activePeriodId.flow,
            audioStore.config.availableAudio.flow,
            audioStore.config.selectedAudio.flow,
        ) { activeSourceId, localTracksByPeriod, selectedAudioByPeriod ->
            activeSourceId to (localTracksByPeriod to selectedAudioByPeriod)
        }.collect { (activeSourceId, pair) ->
            val (localTracksByPeriod, selectedAudioByPeriod) = pair
            // With no active id or no matching period the track map is empty, so every previously
            // reported track is reported removed.
            val activePeriod = localTracksByPeriod.keys.firstOrNull { activeSourceId != null && it.matchesId(activeSourceId) }
            val activePeriodTracks =
                activePeriod?.let { localTracksByPeriod[it] } ?: emptyMap()
            val selectedAudio =
                activePeriod?.let { selectedAudioByPeriod[it] }

            // Must run before the fields below are overwritten, since it diffs against them.
            updateTracks(
                tracksToQualities = activePeriodTracks,
                currentAudioTrack = selectedAudio?.track,
            )

            // Store locally
            qualitiesByTrack = activePeriodTracks
            // Cleared so remote tracks from an earlier connection leave the diff baseline.
            availableTracks = emptyList()
            // Stores what updateTracks just passed to updateQualities, which does not store it
            // itself.
            currentQualities = selectedAudio?.track?.let { activePeriodTracks[it] } ?: emptyList()
        }
    }

    private suspend fun processRemoteAudioTracks() {
        // Remote tracks carry no qualities, so each maps to an empty list.
        combine(
            audioStore.config.remoteAudioTracks.flow,
            audioStore.config.remoteSelectedAudioTrack.flow,
        ) { remoteTracks, selectedAudioByPeriod ->
            remoteTracks to selectedAudioByPeriod
        }.collect { (remoteTracks, selectedAudio) ->
            updateTracks(
                tracksToQualities = remoteTracks.associateWith { emptyList() },
                currentAudioTrack = selectedAudio,
            )

            // Store locally
            qualitiesByTrack = emptyMap()
            // Local tracks leave the baseline, so the next local pass reports them as added again.
            availableTracks = remoteTracks
            currentQualities = emptyList()
        }
    }
    /**
     * Only the keys are used; a track in both maps gets the empty list, because the right-hand map
     * wins.
     */
    private fun mergeWithAvailableTracks(): Map<AudioTrack, List<AudioQuality>> =
        qualitiesByTrack + availableTracks.associateWith { emptyList<AudioQuality>() }

    /**
     * Emits the [SourceEvent]s for the audio tracks and qualities that changed between the currently known tracks
     * and the provided [tracksToQualities].
     *
     * @param tracksToQualities The new list of qualities by track.
     * @param currentAudioTrack The track used to look up the new current qualities in [tracksToQualities].
     */
    private fun updateTracks(
        tracksToQualities: Map<AudioTrack, List<AudioQuality>>,
        currentAudioTrack: AudioTrack?,
    ) {
        val allCurrentTracks = mergeWithAvailableTracks()

        // Set differences on the keys: old {A, B} and new {B, C} give removed A and added C, then
        // one AudioTracksChanged from [A, B] to [B, C].
        val removedTracks = allCurrentTracks.keys - tracksToQualities.keys
        val addedTracks = tracksToQualities.keys - allCurrentTracks.keys
        // Read once so every event of this pass carries the same playback time.
        val playbackTime = audioStore.playbackState.time.value

        removedTracks.forEach {
            eventEmitter.emit(SourceEvent.AudioTrackRemoved(it))
            eventEmitter.emit(SourceEvent.AudioRemoved(it, playbackTime.toDouble()))
        }

        addedTracks.forEach {
            eventEmitter.emit(SourceEvent.AudioTrackAdded(it))
            eventEmitter.emit(SourceEvent.AudioAdded(it, playbackTime.toDouble()))
        }

        // A changed quality list on an unchanged track set raises no AudioTracksChanged, only
        // quality events for the selected track.
        if (removedTracks.isNotEmpty() || addedTracks.isNotEmpty()) {
            eventEmitter.emit(
                SourceEvent.AudioTracksChanged(
                    oldAudioTracks = allCurrentTracks.keys.toList(),
                    newAudioTracks = tracksToQualities.keys.toList(),
                ),
            )
        }

        // No selected track, or one missing from the new map, gives an empty list, so all current
        // qualities are reported removed.
        val qualities =
            currentAudioTrack?.let { tracksToQualities[it] }
                ?: emptyList()

        updateQualities(qualities)
    }

    private fun updateQualities(qualities: List<AudioQuality>) {
        // Example: current [q1, q2] and new [q2, q3] give removed q1 and added q3.
        val removedQualities = currentQualities - qualities.toSet()
        val addedQualities = qualities - currentQualities.toSet()

        removedQualities.forEach { eventEmitter.emit(SourceEvent.AudioQualityRemoved(it)) }
        addedQualities.forEach { eventEmitter.emit(SourceEvent.AudioQualityAdded(it)) }

        if (removedQualities.isNotEmpty() || addedQualities.isNotEmpty()) {
            eventEmitter.emit(
                SourceEvent.AudioQualitiesChanged(
                    oldAudioQualities = currentQualities,
                    newAudioQualities = qualities,
                ),
            )
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
