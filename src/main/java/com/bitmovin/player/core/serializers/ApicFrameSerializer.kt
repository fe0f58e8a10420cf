/*
 * Exposes an ID3 attached-picture frame to the serialization layer by copying its six fields into
 * a surrogate and letting that surrogate's generated serializer write them; reading back throws.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.ApicFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * This serializer only encodes. It maps the value onto ApicFrameSurrogate and reuses that surrogate's
 * descriptor.
 */
internal object ApicFrameSerializer : KSerializer<ApicFrame> {
    /**
     * Because the descriptor is the surrogate's own, the declared structure matches what serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = ApicFrameSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing ApicFrame not implemented")
    }

    override fun serialize(encoder: Encoder, value: ApicFrame) {
        // Arguments are positional, so their order must follow the surrogate constructor's
        // parameters.
        encoder.encodeSerializableValue(ApicFrameSurrogate.serializer(), ApicFrameSurrogate(value.mimeType, value.description, value.pictureType, value.pictureData, value.id, value.type))
    }
}
