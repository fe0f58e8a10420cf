/*
 * Holds a private frame's owner, raw bytes, id and type for kotlinx.serialization, which encodes
 * these private properties.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.PrivFrameSurrogate")
internal data class PrivFrameSurrogate(
    private val owner: String,
    private val privateData: ByteArray,
    private val id: String,
    private val type: String
)
