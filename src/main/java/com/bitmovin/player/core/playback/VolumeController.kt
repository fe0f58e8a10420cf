/*
 * Applies every volume state from the store to the ExoPlayer wrapper on the main scope. It emits
 * Muted or Unmuted only when the muted flag flips relative to the previous value. currentVolume
 * stays null until the first value is handled, so that first value never emits an event.
 */
package com.bitmovin.player.core.playback

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.Volume
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.exoplayer.ExoPlayerWrapper
import com.bitmovin.player.core.state.PlayerStore2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Observer that handles player's volume.
 * Listens for changes to volume state and applies the new volume value accordingly.
 */
internal class VolumeController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStore2,
    private val eventEmitter: EventEmitter2,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    private val scope: CoroutineScope = scopeProvider.createMainScope()

    private var currentVolume: Volume? = null

    init {
        store.state.volume.flow
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    override fun dispose() = scope.cancel()

    private fun processVolumeChange(volume: Volume) {
        if (volume.isMuted) {
            exoPlayer.setVolume(0f)
            // Guard against initially muted players
            if (currentVolume?.isMuted == false) {
                eventEmitter.emit(PlayerEvent.Muted())
            }
        } else {
            // Divides by 100, so a value of 50 becomes 0.5f; when muted, the player gets 0
            // regardless of the value.
            exoPlayer.setVolume(volume.value / 100f)
            // Guard against player muted state change on initialization
            if (currentVolume?.isMuted == true) {
                eventEmitter.emit(PlayerEvent.Unmuted())
            }
        }
        // Stored after the comparisons so that the next change is checked against this one.
        currentVolume = volume
    }
}
