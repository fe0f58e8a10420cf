/*
 * Mirrors the player's volume state onto an AdPlayer. Each value from the volume flow, collected
 * on a main scope created per instance, sets the ad volume and then mutes or unmutes. Collection
 * starts in the constructor and runs until dispose cancels the scope.
 */
package com.bitmovin.player.core.ads2

import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.connection.Volume
import com.bitmovin.player.core.state.PlayerStateHolder
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class VolumeSyncController(
    scopeProvider: ScopeProvider,
    private val store: PlayerStateHolder,
    private val advertisingService: AdPlayer
): Disposable {
    private val scope = scopeProvider.createMainScope()

    init {
        store
            .state
            .volume
            .flow
            .onEach(::processVolumeChange)
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun processVolumeChange(volume: Volume) {
        // The level is set in both branches before mute or unmute, so it is already in place when
        // the ad player is unmuted later.
        if (volume.isMuted) {
            advertisingService.setVolume(volume.value)
            advertisingService.mute()
        } else {
            advertisingService.setVolume(volume.value)
            advertisingService.unmute()
        }
    }
}
