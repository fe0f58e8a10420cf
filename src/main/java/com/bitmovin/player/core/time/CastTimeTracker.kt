/*
 * Keeps the cast session's playback position by caching currentTime from each player-state message
 * the cast player sends, while live delay and live edge always report zero. The subscription made
 * at construction is removed in dispose.
 */
package com.bitmovin.player.core.time

import com.bitmovin.player.core.cast.CastPlayer
import com.bitmovin.player.event.PrivateCastEvent

internal class CastTimeTracker(private val castMessagingService: CastPlayer) : CastTimeProvider {
    override val liveDelay: Double
        get() = 0.0

    override val liveEdgeTime: Double
        get() = 0.0

    /**
     * Stays 0.0 until the first player-state message arrives.
     */
    override var currentTime: Double = 0.0
        private set

    init {
        castMessagingService.subscribeToKey(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    private fun onPlayerState(state: PrivateCastEvent.PlayerState) {
        currentTime = state.playerState.currentTime
    }

    override fun dispose() {
        castMessagingService.unsubscribe(::onPlayerState)
    }
}
