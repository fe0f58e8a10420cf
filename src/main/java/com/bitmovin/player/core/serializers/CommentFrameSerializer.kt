/*
 * Serializes an ID3 CommentFrame by copying its language, description, text, id and type into a
 * CommentFrameSurrogate and encoding that with the surrogate's generated serializer. That
 * serializer's descriptor is reused, so the declared schema matches the output. Decoding always
 * throws NotImplementedError.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.CommentFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CommentFrameSerializer : KSerializer<CommentFrame> {
    override val descriptor = CommentFrameSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: CommentFrame) =
        encoder.encode(value)

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing CommentFrame not implemented")
    }

    private fun Encoder.encode(obj: CommentFrame) =
        encodeSerializableValue(CommentFrameSurrogate.serializer(), with(obj) {
            CommentFrameSurrogate(
                language = language,
                description = description,
                text = text,
                id = id,
                type = type
            )
        })
}
