/*
 * Serializes an ID3 PrivFrame by copying its owner, private data, id and type into a
 * PrivFrameSurrogate and encoding that with the surrogate's generated serializer, whose descriptor
 * is reused here. Deserializing always throws NotImplementedError.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.PrivFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object PrivFrameSerializer : KSerializer<PrivFrame> {
    override val descriptor = PrivFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: PrivFrame) =
        encoder.encode(value)

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing PrivFrame not implemented")
    }

    private fun Encoder.encode(obj: PrivFrame) =
        encodeSerializableValue(PrivFrameSurrogate.serializer(), with(obj) {
            PrivFrameSurrogate(
                owner = owner,
                privateData = privateData,
                id = id,
                type = type
            )
        })
}
