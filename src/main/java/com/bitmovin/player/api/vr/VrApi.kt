/*
 * Lets a caller read and change VR playback: stereo mode, touch and gyroscope input with their
 * orientation providers, the viewing direction, the interval and threshold for viewing direction
 * events, and the renderer.
 */
package com.bitmovin.player.api.vr

import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/** Controls VR playback. */
interface VrApi {
    var isStereo: Boolean
    var isTouchControlEnabled: Boolean
    var isGyroscopeEnabled: Boolean
    var touchOrientationProvider: OrientationProvider?
    var gyroscopicOrientationProvider: OrientationProvider?
    var viewingDirection: ViewingDirection?
    fun moveViewingDirection(direction: Vector3)
    var viewingDirectionChangeEventInterval: Double
    var viewingDirectionChangeThreshold: Double
    fun setVrRenderer(vrRenderer: VrRenderer?)
}
