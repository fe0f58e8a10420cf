/*
 * Turns changes in the store's selected audio into source events, choosing the input by connection
 * state. A connected state collects the remote selected track, and a disconnected state collects
 * the local selection that belongs to the active period. Both collectors compare each new
 * selection with the shared last-seen selection, emit any changes, and then store the new one.
 * Only one collector runs at a time, and disposing cancels the whole scope.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.audioselection.AudioSelection
import com.bitmovin.player.core.audioselection.effectiveQuality
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter3
import com.bitmovin.player.core.mediasource.matchesId
import com.bitmovin.player.core.state.ExtendedPlayerState
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Observes the store's state to emit audio track and audio quality change events
 * whenever the selected audio has changed.
 */
internal class SelectedAudioProcessor(
    scopeProvider: ScopeProvider,
    private val store: ExtendedPlayerState,
    private val eventEmitter: EventEmitter3,
) : Disposable {
    /**
     * All jobs are launched in this scope, so cancelling it in dispose stops the connection
     * watcher and the active collector together.
     */
    private val scope = scopeProvider.createMainScope()

    private var localProcessingJob: Job? = null
    private var remoteProcessingJob: Job? = null
    /**
     * Shared by both collectors, so after switching modes the first comparison uses the last value
     * seen in the other mode.
     */
    private var selectedAudio: AudioSelection? = null

    init {
        scope.launch {
            store.state.connectionState.flow.collect { connectionState ->
                when (connectionState) {
                    ConnectionState.Connected -> {
                        // Both jobs are cancelled before launching, so only one collector writes
                        // selectedAudio. Other connection states leave the current collector
                        // running.
                        localProcessingJob?.cancel()
                        remoteProcessingJob?.cancel()
                        remoteProcessingJob = scope.launch { continuouslyProcessRemoteSelectedAudio() }
                    }
                    ConnectionState.Disconnected -> {
                        remoteProcessingJob?.cancel()
                        localProcessingJob?.cancel()
                        localProcessingJob = scope.launch { continuouslyProcessLocalSelectedAudio() }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun continuouslyProcessRemoteSelectedAudio() {
        store.config.remoteSelectedAudioTrack.flow.collect {
            val newSelection =
                it?.let {
                    // Remote selections carry only a track, so the quality is null and marked as
                    // auto-selected.
                    AudioSelection(
                        track = it,
                        quality = null,
                        isQualityAutoSelected = true,
                    )
                }
            // Events are emitted before the field is updated, so the old value is still the
            // previous selection.
            emitAudioChangeEvents(selectedAudio, newSelection)
            selectedAudio = newSelection
        }
    }

    private suspend fun continuouslyProcessLocalSelectedAudio() {
        // The mapping runs again whenever either flow emits. A null period id matches no key, so
        // the result is null, and a previously non-null selection then fires change events.
        combine(store.config.activePeriodId.flow, store.config.selectedAudio.flow) { selectedSource, audioSelections ->
            // The matching key is looked up in the store's current selections, the value in the combined ones
            val matchingId = store.config.selectedAudio.value.keys.firstOrNull { selectedSource != null && it.matchesId(selectedSource) }

            matchingId?.let { audioSelections[it] }
        }.collect {
            emitAudioChangeEvents(selectedAudio, it)
            selectedAudio = it
        }
    }

    private fun emitAudioChangeEvents(oldSelection: AudioSelection?, newSelection: AudioSelection?) {
        // A track change fires two events with the same old and new tracks: AudioTrackChanged
        // first, then AudioChanged.
        if (oldSelection?.track != newSelection?.track) {
            eventEmitter.emit(
                SourceEvent.AudioTrackChanged(
                    oldAudioTrack = oldSelection?.track,
                    newAudioTrack = newSelection?.track,
                ),
            )
            eventEmitter.emit(
                SourceEvent.AudioChanged(
                    oldSelection?.track,
                    newSelection?.track,
                ),
            )
        }

        // Quality is checked separately, so its event can fire with the track events or on its
        // own.
        val oldAudioQuality = oldSelection?.effectiveQuality
        val newAudioQuality = newSelection?.effectiveQuality

        if (oldAudioQuality != newAudioQuality) {
            eventEmitter.emit(SourceEvent.AudioQualityChanged(oldAudioQuality, newAudioQuality))
        }
    }
}
