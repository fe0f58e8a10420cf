/*
 * Keeps the subtitle on a cast receiver and in the player store in step, in both directions.
 * Player-state events from the receiver update the store for the active source. The remote
 * subtitle selection of whichever source is active is sent to the receiver. The shared
 * selectedSubtitle field holds the last received track: the store is only updated when it changes,
 * and the collector skips any track equal to it.
 */
package com.bitmovin.player.core.subtitle

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.cast.CastPlayer
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.core.state.SourceStore2
import com.bitmovin.player.event.PrivateCastEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class RemoteSelectedSubtitleTrackProcessor(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val castMessagingService: CastPlayer, // We subscribe to its events
) : Disposable {
    private val coroutineScope = scopeProvider.createMainScope()

    private val playerStateListener = { event: PrivateCastEvent.PlayerState ->
        // Convert NO_SUBTITLE_TRACK to null if necessary
        // and store the updated subtitle in the player store
        val subtitle = event.playerState.subtitle.takeIf {
            it != CueDefaults.NO_SUBTITLE_TRACK
        }

        if (subtitle != selectedSubtitle) {
            // This is stored before dispatching, so the collector below sees the same track and
            // does not send it back to the receiver.
            selectedSubtitle = subtitle

            store.dispatch(
                SourceAction.RemoteSelectedSubtitleAction(
                    sourceId = store.playbackState.activeSourceId.value,
                    subtitle = subtitle,
                ),
            )
        }
    }

    init {
        castMessagingService.subscribeToKey(
            PrivateCastEvent.PlayerState::class,
            playerStateListener,
        )
        coroutineScope.launch { continuouslySelectActiveSubtitleOnRemoteDevice() }
    }

    override fun dispose() {
        castMessagingService.unsubscribe(playerStateListener)
        coroutineScope.cancel()
    }

    private var continuousSyncJob: Job? = null
    /**
     * This is the last subtitle reported by the receiver, with NO_SUBTITLE_TRACK mapped to null.
     * Only the listener writes it.
     */
    private var selectedSubtitle: SubtitleTrack? = null

    private suspend fun continuouslySelectActiveSubtitleOnRemoteDevice() {
        store.playbackState.activeSourceId.flow.collect { sourceId ->
            continuousSyncJob?.cancel()
            // Each change of active source cancels the previous job, so only the current source's
            // remote selection is forwarded. The source store is created if it does not exist yet.
            continuousSyncJob = coroutineScope.launch {
                store.getOrCreateObject<SourceStore2>(SourceStore2::class, sourceId)
                    .remoteSelectedSubtitleTrack
                    .flow
                    .collect { track ->
                        if (track != selectedSubtitle) {
                            // A null track sends a null id to the receiver.
                            castMessagingService.setSubtitle(track?.id)
                        }
                    }
            }
        }
    }
}
