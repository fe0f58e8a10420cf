/*
 * Implements the VR API for on-device playback as a thin layer over an orientation handler. Touch,
 * gyroscope, orientation-provider, viewing-direction and change-event settings are read from and
 * written straight to that handler, so the handler holds their state. Only the stereo flag is
 * stored here. It emits a stereo-changed event through the event emitter when its value changes. A
 * renderer passed in is stored in the shared renderer holder, and the holder's listener reacts to
 * the replacement.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.core.events.EventEmitter2
import com.bitmovin.player.core.orientation.OrientationHandler

internal class LocalVrApi(
    private val eventEmitter: EventEmitter2,
    private val orientationHandler: OrientationHandler,
    private val vrRendererHolder: VrRendererHolder,
) : VrApi {

    override var isStereo: Boolean = false
        set(value) {
            // Blocks duplicate events, so setting true twice emits only once. The field is
            // assigned before the emit, so a listener that reads isStereo during the event sees
            // the new value.
            if (field != value) {
                field = value
                eventEmitter.emit(PlayerEvent.VrStereoChanged(value))
            }
        }

    override var isTouchControlEnabled: Boolean
        get() = orientationHandler.isTouchControlEnabled
        set(vrTouchControlEnabled) {
            // The getter reads back from the handler, so the property reports whatever the handler
            // reports after enable or disable, not the boolean passed here.
            if (vrTouchControlEnabled) {
                orientationHandler.enableTouchControl()
            } else {
                orientationHandler.disableTouchControl()
            }
        }

    override var isGyroscopeEnabled: Boolean
        get() = orientationHandler.isGyroscopeEnabled
        set(vrGyroscopeEnabled) {
            if (vrGyroscopeEnabled) {
                orientationHandler.enableGyroscope()
            } else {
                orientationHandler.disableGyroscope()
            }
        }

    override var touchOrientationProvider: OrientationProvider?
        get() = orientationHandler.touchOrientationProvider
        set(vrTouchOrientationProvider) {
            orientationHandler.touchOrientationProvider = vrTouchOrientationProvider
        }

    override var gyroscopicOrientationProvider: OrientationProvider?
        get() = orientationHandler.gyroscopicOrientationProvider
        set(vrGyroscopicOrientationProvider) {
            orientationHandler.gyroscopicOrientationProvider = vrGyroscopicOrientationProvider
        }

    override var viewingDirection: ViewingDirection?
        get() = orientationHandler.viewingDirection
        set(vrViewingDirection) {
            orientationHandler.viewingDirection = vrViewingDirection
        }

    override fun moveViewingDirection(direction: Vector3) {
        orientationHandler.moveViewingDirection(direction)
    }

    override var viewingDirectionChangeEventInterval: Double
        get() = orientationHandler.viewingDirectionChangeEventInterval
        set(vrViewingDirectionChangeEventInterval) {
            orientationHandler.viewingDirectionChangeEventInterval = vrViewingDirectionChangeEventInterval
        }

    override var viewingDirectionChangeThreshold: Double
        get() = orientationHandler.viewingDirectionChangeThreshold
        set(vrViewingDirectionChangeThreshold) {
            orientationHandler.viewingDirectionChangeThreshold = vrViewingDirectionChangeThreshold
        }

    override fun setVrRenderer(vrRenderer: VrRenderer?) {
        // A null renderer is ignored instead of clearing the holder, so the previous renderer
        // stays. A non-null one replaces it and fires the holder's listener with the old and new
        // renderer.
        vrRenderer?.let {
            vrRendererHolder.renderer = it
        }
    }
}
