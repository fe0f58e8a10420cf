/*
 * A serializable holder whose six private properties become the fields of an event message record
 * under the given serial name.
 */
package com.bitmovin.player.core.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.EventMessageSurrogate")
internal data class EventMessageSurrogate(
    private val schemeIdUri: String,
    private val value: String,
    private val durationMs: Long?,
    private val id: Long,
    private val messageData: ByteArray,
    private val type: String
)
