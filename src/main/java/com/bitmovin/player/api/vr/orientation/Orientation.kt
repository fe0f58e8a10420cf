package com.bitmovin.player.api.vr.orientation

import kotlinx.serialization.Serializable

/** A direction of view, in degrees. */
data class ViewingDirection(
    val pitch: Double,
    val roll: Double,
    val yaw: Double,
)

/** A movement of the viewing direction: [x] turns the yaw, [y] the pitch, [phi] the roll. */
@Serializable
data class Vector3(
    val x: Double,
    val y: Double,
    val phi: Double,
)

/** A source of orientation changes, such as touch input or the gyroscope. */
interface OrientationProvider
