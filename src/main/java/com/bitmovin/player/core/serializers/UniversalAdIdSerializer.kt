/*
 * Custom kotlinx.serialization serializer for UniversalAdId, which is made of two string elements,
 * idRegistry and value. Decoding reads them in sequence or by index and passes each through a
 * nullable String serializer. It records each element in a bit mask and throws unless both keys
 * appeared. Encoding always writes both elements, nulls included, so its output carries the keys
 * that decoding requires.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.UniversalAdId
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object UniversalAdIdSerializer : KSerializer<UniversalAdId> {
    /**
     * Index 0 is idRegistry and index 1 is value, matching the hardcoded indices below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.advertising.vast.UniversalAdId") {
        element("idRegistry", PrimitiveSerialDescriptor("idRegistry", PrimitiveKind.STRING))
        element("value", PrimitiveSerialDescriptor("value", PrimitiveKind.STRING))
    }

    override fun deserialize(decoder: Decoder): UniversalAdId {
        // Both fields start as null. A null after decoding means the input gave an explicit null,
        // because an absent key fails the mask check.
        var idRegistry: String? = null
        var value: String? = null
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // Nullable decoding lets either element carry null while still counting as
                // present.
                idRegistry = decodeNullableSerializableElement(descriptor, 0, String.serializer())
                value = decodeNullableSerializableElement(descriptor, 1, String.serializer())
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            idRegistry = decodeNullableSerializableElement(descriptor, index, String.serializer(), idRegistry)
                            seen = seen or 1
                        }
                        1 -> {
                            value = decodeNullableSerializableElement(descriptor, index, String.serializer(), value)
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // For example, input with only idRegistry gives seen = 1; 1 and 3 = 1, so value is
        // reported as missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        return UniversalAdId(idRegistry, value)
    }

    override fun serialize(encoder: Encoder, value: UniversalAdId) {
        encoder.encodeStructure(descriptor) {
            // Nulls are written explicitly rather than skipped, because decode rejects an absent
            // key.
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.idRegistry)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.value)
        }
    }
}
