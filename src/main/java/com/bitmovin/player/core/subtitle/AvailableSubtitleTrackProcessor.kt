/*
 * Tracks which subtitle tracks are available and emits source events whenever that set changes.
 * The connection state chooses where the list comes from: while connected, it follows the remote
 * track list; while disconnected, it combines the local config flows. Both observers share
 * localTracks and remoteTracks, which hold the last list they received. Each new list is diffed
 * against those fields in emitTrackChanges before it is stored. As a result, switching source
 * reports the old source's tracks as removed and the new source's tracks as added.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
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

internal class AvailableSubtitleTrackProcessor(
    scopeProvider: ScopeProvider,
    private val store: ExtendedPlayerState,
    private val eventEmitter: EventEmitter3,
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    private var localTracks: List<SubtitleTrack> = emptyList()
    private var remoteTracks: List<SubtitleTrack> = emptyList()

    private fun allTracks(): List<SubtitleTrack> = localTracks + remoteTracks

    private var localTracksJob: Job? = null
    private var remoteTracksJob: Job? = null

    init {
        scope.launch {
            // States other than Connected and Disconnected leave the running observer untouched.
            // Each handled transition cancels both jobs and then launches a single new observer.
            store.state.connectionState.flow.collect { state ->
                when (state) {
                    ConnectionState.Connected -> {
                        localTracksJob?.cancel()
                        remoteTracksJob?.cancel()
                        remoteTracksJob = scope.launch { observeRemoteTracks() }
                    }
                    ConnectionState.Disconnected -> {
                        remoteTracksJob?.cancel()
                        localTracksJob?.cancel()
                        localTracksJob = scope.launch { observeLocalTracks() }
                    }
                    else -> Unit
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }

    /**
     * Collects the flows state of the available local subtitle tracks from the player config store, as follows:
     * 1. Combine the store flows - this gets triggered every time any of the flows emit a new value.
     * 2. Merge the source-specific and top-level subtitle tracks.
     * 3. Filter out the externally added tracks.
     */
    private suspend fun observeLocalTracks() {
        combine(
            store.config.activePeriodId.flow,
            store.config.sideLoadedSubtitleTracks.flow,
            store.config.manifestSubtitleTracks.flow,
            store.config.denylistedSubtitleTracks.flow,
        ) { sourceProperties, tracks, sourceTrackIdsMap, externalTracks ->
            val mediaSourceId = sourceTrackIdsMap.keys.firstOrNull { it.matchesId(sourceProperties ?: return@firstOrNull false) }
            val sourceTracks = sourceTrackIdsMap[mediaSourceId] ?: listOf()
            // Joins the side-loaded and manifest tracks, then drops every track that equals a
            // denylisted one.
            tracks + sourceTracks - externalTracks
        }.collect { tracks ->
            emitTrackChanges(tracks)
            // The fields are updated only after emitTrackChanges. This lets the diff compare
            // against the previous list. Clearing remoteTracks makes allTracks reflect only the
            // local list from now on.
            localTracks = tracks
            remoteTracks = listOf()
        }
    }

    private suspend fun observeRemoteTracks() {
        store.config.remoteSubtitleTracks.flow.collect { tracks ->
            emitTrackChanges(tracks)
            localTracks = listOf()
            remoteTracks = tracks
        }
    }

    private fun emitTrackChanges(tracks: List<SubtitleTrack>) {
        // Forced tracks are left out of both the diff and the events. For old [A, B] and new [B,
        // C], A is reported removed and C is reported added, followed by one
        // SubtitleTracksChanged. A repeated identical list emits nothing.
        val oldTracks = allTracks().filter { !it.isForced }
        val newTracks = tracks.filter { !it.isForced }
        val removedTracks = oldTracks - newTracks
        val addedTracks = newTracks - oldTracks

        // All removal events come before all addition events. For each direction, the per-track
        // events are sent before the legacy-named ones.
        for (track in removedTracks) {
            eventEmitter.emit(SourceEvent.SubtitleTrackRemoved(track))
        }
        for (track in removedTracks) {
            eventEmitter.emit(SourceEvent.SubtitleRemoved(track))
        }
        for (track in addedTracks) {
            eventEmitter.emit(SourceEvent.SubtitleTrackAdded(track))
        }
        for (track in addedTracks) {
            eventEmitter.emit(SourceEvent.SubtitleAdded(track))
        }
        if (removedTracks.isNotEmpty() || addedTracks.isNotEmpty()) {
            eventEmitter.emit(SourceEvent.SubtitleTracksChanged(oldTracks, newTracks))
        }
    }
}
