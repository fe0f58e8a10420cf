/*
 * Each PlayerState event becomes a RemoteDurationAction tagged with whichever source id is active
 * in the store at that moment, and the listener is registered on construction and removed by
 * dispose.
 */
package com.bitmovin.player.core.cast

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.state.PlayerStateHolder
import com.bitmovin.player.core.state.SourceAction
import com.bitmovin.player.event.PrivateCastEvent

/**
 * Forwards the duration reported in cast player state events to the store.
 */
internal class CastPlayerStateSynchronizer(
    private val store: PlayerStateHolder,
    private val castMessagingService: CastPlayer,
) : Disposable {

    /**
     * Held as a field so the identical lambda instance can be passed to unsubscribe.
     */
    private val stateListener = { event: PrivateCastEvent.PlayerState ->
        store.dispatch(
            SourceAction.RemoteDurationAction(
                sourceId = store.playbackState.activeSourceId.value,
                duration = event.playerState.duration,
            ),
        )
    }

    init {
        castMessagingService.subscribeToKey(PrivateCastEvent.PlayerState::class, stateListener)
    }

    override fun dispose() {
        castMessagingService.unsubscribe(stateListener)
    }
}
