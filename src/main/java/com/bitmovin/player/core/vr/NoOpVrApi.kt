/*
 * Implements the VR API as inert. Every setter discards its value, both methods return without
 * effect, and each getter returns a fixed default of false, null or 0.0. Because nothing is
 * stored, a read right after a write never returns the written value: setting isStereo to true
 * still reads back false.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

internal class NoOpVrApi : VrApi {
    override var isStereo: Boolean
        get() = false
        set(vrStereo) = Unit

    override var isTouchControlEnabled: Boolean
        get() = false
        set(vrTouchControlEnabled) = Unit

    override var isGyroscopeEnabled: Boolean
        get() = false
        set(vrGyroscopeEnabled) = Unit

    override var touchOrientationProvider: OrientationProvider?
        get() = null
        set(vrTouchOrientationProvider) = Unit

    override var gyroscopicOrientationProvider: OrientationProvider?
        get() = null
        set(vrGyroscopicOrientationProvider) = Unit

    override var viewingDirection: ViewingDirection?
        get() = null
        set(vrViewingDirection) = Unit

    override fun moveViewingDirection(direction: Vector3) = Unit

    override var viewingDirectionChangeEventInterval: Double
        get() = 0.0
        set(vrViewingDirectionChangeEventInterval) = Unit

    override var viewingDirectionChangeThreshold: Double
        get() = 0.0
        set(vrViewingDirectionChangeThreshold) = Unit

    /**
     * The renderer is dropped, so no renderer holder or listener is touched.
     */
    override fun setVrRenderer(vrRenderer: VrRenderer?) = Unit
}
