/*
 * Writes DRM data as a two-element structure, the raw bytes at index 0 and the type at index 1; it
 * is used for output only.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.drm.DrmData
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.serializer

/**
 * Encode-only; the data bytes are written as a number array, the type by its enum name.
 */
internal object DrmDataSerializer : KSerializer<DrmData> {
    /**
     * The serial name is fixed to the public API class name rather than this serializer's package.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.drm.DrmData") {
        element("data", ByteArraySerializer().descriptor)
        // The reified element call takes the descriptor from the same serializer lookup that
        // serialize uses for index 1.
        element<DrmData.Type>("type")
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DrmData not implemented")
    }

    override fun serialize(encoder: Encoder, value: DrmData) = encoder.encodeStructure(descriptor) {
        // These indices must match the element order declared in the descriptor, or a value would
        // be written under the other element's name.
        encodeSerializableElement(descriptor, 0, ByteArraySerializer(), value.data)
        encodeSerializableElement(descriptor, 1, serializer<DrmData.Type>(), value.type)
    }
}
