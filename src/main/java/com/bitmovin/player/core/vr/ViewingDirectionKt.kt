/*
 * Builds new ViewingDirection values by per-axis arithmetic and never changes the receiver.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/**
 * Maps vector axes onto angles: y feeds pitch, x feeds yaw and phi feeds roll, each multiplied by
 * scale. For example, yaw 10 with x 2 and scale 0.5 gives yaw 11.
 */
internal fun ViewingDirection.addScaledVector(other: Vector3, scale: Double): ViewingDirection =
    ViewingDirection(
        pitch = pitch + (other.y * scale),
        roll = roll + (other.phi * scale),
        yaw = yaw + (other.x * scale),
    )

internal operator fun ViewingDirection.plus(other: ViewingDirection): ViewingDirection =
    ViewingDirection(
        pitch = pitch + other.pitch,
        roll = roll + other.roll,
        yaw = yaw + other.yaw,
    )

internal fun ViewingDirection.offsetBy(
    pitchOffset: Double,
    rollOffset: Double,
    yawOffset: Double,
): ViewingDirection = ViewingDirection(
    pitch = pitchOffset + pitch,
    roll = rollOffset + roll,
    yaw = yawOffset + yaw,
)

/**
 * Returns a new instance with the same three angles.
 */
internal fun ViewingDirection.copy(): ViewingDirection = ViewingDirection(
    pitch = pitch,
    roll = roll,
    yaw = yaw,
)
