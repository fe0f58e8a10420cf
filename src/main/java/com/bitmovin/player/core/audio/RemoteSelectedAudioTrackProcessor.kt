/*
 * Syncs audio track selection both ways between the local store and the Cast receiver. Player
 * state events from the receiver update a cached track and dispatch a change action for the active
 * source. A collector follows the active source id and watches that source's remote selected audio
 * track. When that track differs from the cache, it is sent to the receiver.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.player.api.media.audio.AudioTrack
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

/**
 * Keeps the audio track selected on the remote Cast receiver device in sync with the selected audio track of the
 * active source, and dispatches audio track changes reported by the remote player to the store.
 */
internal class RemoteSelectedAudioTrackProcessor(
    scopeProvider: ScopeProvider,
    private val remoteStore: PlayerStateHolder,
    private val castMessagingService: CastPlayer,
) : Disposable {
    private val scope = scopeProvider.createMainScope()

    /**
     * The last track reported by the receiver. Both directions compare against it, so a track that
     * came from the receiver is not sent back to it.
     */
    private var selectedAudioTrack: AudioTrack? = null
    /**
     * The collection for the current source, kept so it can be cancelled when the active source
     * changes.
     */
    private var job: Job? = null

    private val audioTrackListener: (PrivateCastEvent.PlayerState) -> Unit = {
        val currentAudioTrack = it.playerState.audio
        if (currentAudioTrack != selectedAudioTrack) {
            selectedAudioTrack = currentAudioTrack
            // The action is addressed to whichever source is active when the event arrives.
            val action = SourceAction.AudioTrackChangeAction(
                remoteStore.playbackState.activeSourceId.value,
                currentAudioTrack,
            )
            remoteStore.dispatch(action)
        }
    }

    init {
        castMessagingService.subscribeToKey(
            PrivateCastEvent.PlayerState::class,
            audioTrackListener,
        )

        scope.launch {
            continuouslySelectActiveAudioTrackOnRemoteDevice()
        }
    }

    private suspend fun continuouslySelectActiveAudioTrackOnRemoteDevice() {
        remoteStore.playbackState.activeSourceId.flow.collect { sourceId ->
            job?.cancel()
            job = scope.launch {
                val sourceStore = remoteStore.getOrCreateObject<SourceStore2>(SourceStore2::class, sourceId)

                sourceStore.remoteSelectedAudioTrack.flow.collect { audioTrack ->
                    if (audioTrack != selectedAudioTrack) {
                        // A null track is passed on as a null id.
                        castMessagingService.setAudio(audioTrack?.id)
                    }
                }
            }
        }
    }

    override fun dispose() {
        castMessagingService.unsubscribe(audioTrackListener)
        // Cancelling the scope also stops the per-source job, since that job was launched as a
        // child of this scope.
        scope.cancel()
    }
}
