/*
 * Reports changes of the selected subtitle track by following one of two sources, chosen by the
 * connection state: the local selection while disconnected and the remote selection while
 * connected. Each switch cancels both track jobs before it launches the new one, so at most one of
 * them collects at a time. selectedSubtitleTrack is shared by both modes, so the first value after
 * a switch is compared with whatever the other mode last reported. Each real change emits
 * SubtitleTrackChanged and then the deprecated SubtitleChanged.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.abr.CodecAwareTrackSelector
import com.bitmovin.player.core.connection.ConnectionState
import com.bitmovin.player.core.events.EventEmitter
import com.bitmovin.player.core.state.ExtendedPlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class SelectedSubtitleTrackProcessor(
    private val store: ExtendedPlayerState,
    private val eventEmitter: EventEmitter,
    private val trackSelector: CodecAwareTrackSelector,
    scopeProvider: ScopeProvider,
) : Disposable {

    /**
     * Cancelling this scope in dispose also stops the connection collector and both track jobs,
     * since they are all launched in it.
     */
    private val scope: CoroutineScope = scopeProvider.createMainScope()
    private var remoteTrackJob: Job? = null
    private var localTrackJob: Job? = null
    private var selectedSubtitleTrack: SubtitleTrack? = null
    /**
     * Written only in local mode and kept across local jobs, so collecting again after a reconnect
     * calls refreshTracks only when the selection differs from the last one seen locally.
     */
    private var lastLocalSubtitleTrack: SubtitleTrack? = null

    init {
        scope.launch {
            // Connection states other than these two leave the running job untouched.
            store.state.connectionState.flow.collect {
                when (it) {
                    ConnectionState.Disconnected -> {
                        remoteTrackJob?.cancel()
                        localTrackJob?.cancel()
                        localTrackJob = scope.launch {
                            continuouslyProcessLocalSelectedSubtitleTrack()
                        }
                    }

                    ConnectionState.Connected -> {
                        localTrackJob?.cancel()
                        remoteTrackJob?.cancel()
                        remoteTrackJob = scope.launch {
                            continuouslyProcessRemoteSelectedSubtitleTrack()
                        }
                    }

                    else -> {
                        // no need to process if the connection is in another state
                    }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    private suspend fun continuouslyProcessRemoteSelectedSubtitleTrack() {
        // In remote mode the values are compared and reported as they are, forced tracks included.
        store.config.remoteSelectedSubtitleTrack.flow.collect {
            emitSubtitleTrackChange(selectedSubtitleTrack, it)
            selectedSubtitleTrack = it
        }
    }

    private suspend fun continuouslyProcessLocalSelectedSubtitleTrack() {
        store.config.selectedSubtitleTrack.flow.collect {
            // The track selector is refreshed only when the local selection actually changes, not
            // on every emission.
            if (it != lastLocalSubtitleTrack) {
                trackSelector.refreshTracks()
            }

            // Forced tracks count as no selection for the event. For example, going from a forced
            // track to null compares null with null and emits nothing, yet selectedSubtitleTrack
            // still records the forced track.
            val oldCandidateTrack = selectedSubtitleTrack?.takeIf { track -> !track.isForced }
            val newCandidateTrack = it?.takeIf { track -> !track.isForced }
            emitSubtitleTrackChange(oldCandidateTrack, newCandidateTrack)
            selectedSubtitleTrack = it
            lastLocalSubtitleTrack = it
        }
    }

    private fun emitSubtitleTrackChange(
        oldSubtitleTrack: SubtitleTrack?,
        newSubtitleTrack: SubtitleTrack?,
    ) {
        // If the track hasn't changed, don't emit anything
        if (newSubtitleTrack == oldSubtitleTrack) {
            return
        }

        eventEmitter.emit(SourceEvent.SubtitleTrackChanged(oldSubtitleTrack, newSubtitleTrack))
        @Suppress("DEPRECATION")
        eventEmitter.emit(SourceEvent.SubtitleChanged(oldSubtitleTrack, newSubtitleTrack))
    }
}
