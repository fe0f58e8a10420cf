/*
 * Forwards the subtitle and audio track lists that the cast receiver reports into the player state
 * store as remote track actions. Subscription happens at construction and lasts until dispose.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.event.PrivateCastEvent

internal class CastTracksReporter(
    private val store: PlayerStateHolder,
    private val castMessagingService: CastPlayer,
) : Disposable {

    /**
     * Held as a field so that dispose can unsubscribe the same instance. The tracks are tagged
     * with the source id that is active at the moment the message arrives.
     */
    private val subtitlesListener = { event: PrivateCastEvent.GetAvailableSubtitles ->
        store.dispatch(
            SourceAction.RemoteSubtitlesAction(
                sourceId = store.playbackState.activeSourceId.value,
                tracks = event.subtitleTracks.toList(),
            ),
        )
    }

    private val audioListener = { event: PrivateCastEvent.GetAvailableAudio ->
        store.dispatch(
            SourceAction.RemoteAudioTracksAction(
                sourceId = store.playbackState.activeSourceId.value,
                tracks = event.audioTracks.toList(),
            ),
        )
    }

    init {
        castMessagingService.subscribeToKey(PrivateCastEvent.GetAvailableSubtitles::class, subtitlesListener)
        castMessagingService.subscribeToKey(PrivateCastEvent.GetAvailableAudio::class, audioListener)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(audioListener)
        castMessagingService.unsubscribe(subtitlesListener)
    }
}
