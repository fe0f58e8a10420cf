/*
 * Routes VR API calls between the local player and an optional cast player, choosing by whether a
 * cast session is active. Each read goes to a single delegate picked on that access, so the values
 * seen switch when casting starts or stops. Writes fan out. Input settings, change-event settings
 * and the renderer go to both players through forAll. Stereo and viewing-direction changes go
 * through forActive, which reaches the cast player only while casting. The local player receives
 * every write, so its settings are already current when reads switch back to it.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.core.cast.CastRemoteControlApi
import com.bitmovin.player.core.playback.CastPlayer
import com.bitmovin.player.core.playback.LocalPlayer

internal class SwitchingVrApi(
    private val localPlayer: LocalPlayer,
    private val castPlayer: CastPlayer?,
    private val remoteControl: CastRemoteControlApi?,
) : VrApi {

    /**
     * Recomputed on every access, never cached. The cast player's API is chosen only when a cast
     * player exists and the remote control reports casting. A null remote control counts as not
     * casting.
     */
    private val currentDelegate: VrApi
        get() = if (castPlayer != null && remoteControl?.isCasting == true) {
            castPlayer.vrApi
        } else {
            localPlayer.vrApi
        }

    // Applies the block to the cast player's VR API, if any, and always to the local one.
    private inline fun forAll(block: (VrApi) -> Unit) {
        castPlayer?.vrApi?.let(block)
        block(localPlayer.vrApi)
    }

    // Applies the block to the cast player's VR API only while casting, and always to the local one.
    private inline fun forActive(block: (VrApi) -> Unit) {
        castPlayer?.let {
            // The vrApi lookup uses a safe call, so a cast player without a VR API is skipped as
            // well. In that case only the local API receives the block.
            it.vrApi?.takeIf { remoteControl?.isCasting == true }?.let(block)
        }
        block(localPlayer.vrApi)
    }

    override var isStereo: Boolean
        get() = currentDelegate.isStereo
        set(vrStereo) = forActive { it.isStereo = vrStereo }

    override var isTouchControlEnabled: Boolean
        get() = currentDelegate.isTouchControlEnabled
        set(vrTouchControlEnabled) = forAll {
            it.isTouchControlEnabled = vrTouchControlEnabled
        }

    override var isGyroscopeEnabled: Boolean
        get() = currentDelegate.isGyroscopeEnabled
        set(vrGyroscopeEnabled) = forAll {
            it.isGyroscopeEnabled = vrGyroscopeEnabled
        }

    override var touchOrientationProvider: OrientationProvider?
        get() = currentDelegate.touchOrientationProvider
        set(vrTouchOrientationProvider) =
            forAll {
                it.touchOrientationProvider = vrTouchOrientationProvider
            }

    override var gyroscopicOrientationProvider: OrientationProvider?
        get() = currentDelegate.gyroscopicOrientationProvider
        set(vrGyroscopicOrientationProvider) =
            forAll {
                it.gyroscopicOrientationProvider = vrGyroscopicOrientationProvider
            }

    override var viewingDirection: ViewingDirection?
        get() = currentDelegate.viewingDirection
        set(vrViewingDirection) = forActive {
            it.viewingDirection = vrViewingDirection
        }

    /**
     * While casting, the same vector is passed to both the cast and the local API.
     */
    override fun moveViewingDirection(direction: Vector3) = forActive {
        it.moveViewingDirection(direction)
    }

    override var viewingDirectionChangeEventInterval: Double
        get() = currentDelegate.viewingDirectionChangeEventInterval
        set(vrViewingDirectionChangeEventInterval) =
            forAll {
                it.viewingDirectionChangeEventInterval = vrViewingDirectionChangeEventInterval
            }

    override var viewingDirectionChangeThreshold: Double
        get() = currentDelegate.viewingDirectionChangeThreshold
        set(vrViewingDirectionChangeThreshold) =
            forAll {
                it.viewingDirectionChangeThreshold = vrViewingDirectionChangeThreshold
            }

    override fun setVrRenderer(vrRenderer: VrRenderer?) = forAll {
        it.setVrRenderer(vrRenderer)
    }
}
