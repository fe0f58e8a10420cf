/*
 * Writes a GeobFrame by copying its six properties into a GeobFrameSurrogate and handing that to
 * the surrogate's own serializer.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.metadata.id3.GeobFrame
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializes through GeobFrameSurrogate; deserialization is not supported.
@Suppress(
    "DeprecatedCallableAddReplaceWith",
    "ReplaceJavaStaticMethodWithKotlinAnalog",
)
internal object GeobFrameSerializer : KSerializer<GeobFrame> {

    /**
     * Reusing the surrogate's descriptor makes the declared shape match exactly what serialize
     * emits.
     */
    override val descriptor: SerialDescriptor = GeobFrameSurrogate.serializer().descriptor

    override fun serialize(
        encoder: Encoder,
        value: GeobFrame,
    ) {
        val surrogate = GeobFrameSurrogate(
            mimeType = value.mimeType,
            filename = value.filename,
            description = value.description,
            data = value.data,
            id = value.id,
            type = value.type
        )
        encoder.encodeSerializableValue(GeobFrameSurrogate.serializer(), surrogate)
    }

    /**
     * Returning Nothing fits KSerializer<GeobFrame> because Nothing is a subtype of every type;
     * any decode attempt ends in NotImplementedError.
     */
    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing GeobFrame not implemented")
    }

}
