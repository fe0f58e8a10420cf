/*
 * Encodes an EventMessage by copying its fields into an EventMessageSurrogate and delegating to
 * that surrogate's serializer, whose descriptor it reuses so the declared and written shapes
 * agree.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.emsg.EventMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object EventMessageSerializer : KSerializer<EventMessage> {
    override val descriptor: SerialDescriptor = EventMessageSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing EventMessage not implemented")
    }

    override fun serialize(encoder: Encoder, value: EventMessage) {
        encodeValue(encoder, value)
    }

    fun encodeValue(encoder: Encoder, value: EventMessage) {
        // The order here must match the surrogate constructor's parameters, because same-typed
        // positional arguments would be swapped silently.
        val surrogate = EventMessageSurrogate(
            value.schemeIdUri,
            value.value,
            value.durationMs,
            value.id,
            value.messageData,
            value.type,
        )
        encoder.encodeSerializableValue(EventMessageSurrogate.serializer(), surrogate)
    }
}
