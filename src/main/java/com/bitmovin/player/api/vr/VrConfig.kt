package com.bitmovin.player.api.vr

import kotlinx.serialization.Serializable

/** How a VR source maps its picture onto the sphere. */
@Serializable
enum class VrContentType {
    /**
     * Also the default of VrConfig.vrContentType, which may still be set to null.
     */
    None,
    Single,
    TopAndBottom,
    SideBySide,
}

/** Limits of the viewing direction, in degrees. */
data class VrViewingWindowConfig(
    val maxPitch: Double = 90.0,
    val maxYaw: Double = 360.0,
    val minPitch: Double = -90.0,
    val minYaw: Double = 0.0,
)

/** VR settings of a source. */
data class VrConfig(
    val vrContentType: VrContentType? = VrContentType.None,
    val isStereo: Boolean = false,
    val startPosition: Double = 0.0,
    val viewingDirectionChangeEventInterval: Double = 0.25,
    val viewingDirectionChangeThreshold: Double = 5.0,
    val viewingWindow: VrViewingWindowConfig = VrViewingWindowConfig(),
)
