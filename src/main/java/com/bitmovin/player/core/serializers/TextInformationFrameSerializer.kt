/*
 * Serializes a TextInformationFrame by copying its description, value, id and type into a
 * TextInformationFrameSurrogate and encoding that surrogate.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.TextInformationFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TextInformationFrameSerializer : KSerializer<TextInformationFrame> {

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing of TextInformationFrame not implemented")
    }

    /**
     * Using the surrogate's descriptor keeps the declared schema consistent with what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = TextInformationFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: TextInformationFrame) {
        // Arguments are passed by position, so their order must follow the surrogate's
        // constructor.
        TextInformationFrameSurrogate(
            value.description,
            value.value,
            value.id,
            value.type
        ).let {
            encoder.encodeSerializableValue(TextInformationFrameSurrogate.serializer(), it)
        }
    }
}
