package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.scte.ScteMessage
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * We use `ScteMessageSurrogate` as a surrogate of `ScteMessage` and proxy the serialization logic to it.
 */
internal object ScteMessageSerializer : KSerializer<ScteMessage> {
    /**
     * Descriptor comes from ScteMessageSurrogate, so the wire shape follows that class.
     */
    override val descriptor = ScteMessageSurrogate.serializer().descriptor

    /**
     * Decoding always throws; this serializer is encode-only.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ScteMessageSurrogate not implemented")
    }

    override fun serialize(encoder: Encoder, value: ScteMessage) {
        // Only key, value and type are copied into the surrogate.
        val surrogate = ScteMessageSurrogate(key = value.key, value = value.value, type = value.type)
        encoder.encodeSerializableValue(ScteMessageSurrogate.serializer(), surrogate)
    }
}
