/*
 * Serializable holder of three Double values, pitch, roll and yaw; its fixed @SerialName
 * identifies the type in encoded output.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.ViewingDirectionSurrogate")
@Suppress("MemberVisibilityCanBePrivate")
internal data class ViewingDirectionSurrogate(
    val pitch: Double,
    val roll: Double,
    val yaw: Double,
)
