/*
 * Converts an Advertiser to and from a two-element structure: name at index 0 and id at index 1,
 * both nullable strings. The descriptor, deserialize and serialize all address elements by these
 * index numbers, so moving an element means changing all three. Decoding collects the values into
 * locals and marks each element it meets as a bit in a mask. It builds the Advertiser only after
 * the mask shows that both elements arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.Advertiser
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object AdvertiserSerializer : KSerializer<Advertiser> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.Advertiser", null, 2).apply {
            addElement("name", false)
            addElement("id", false)
        }

    override fun deserialize(decoder: Decoder): Advertiser {
        var name: String? = null
        var id: String? = null
        // Bit 1 stands for name and bit 2 for id, so 3 means both were read.
        var seenFields = 0

        decoder.decodeStructure(descriptor) {
            // Sequential mode promises every element in declaration order without indices, so both
            // are read directly and the mask is set to 3 at once.
            if (decodeSequentially()) {
                name = decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
                id = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                seenFields = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        DECODE_DONE -> break
                        0 -> {
                            // Setting a bit that is already set changes nothing, so a repeated key
                            // only replaces the value.
                            name = decodeNullableSerializableElement(descriptor, 0, String.serializer(), name)
                            seenFields = seenFields or 1
                        }
                        1 -> {
                            id = decodeNullableSerializableElement(descriptor, 1, String.serializer(), id)
                            seenFields = seenFields or 2
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Both elements are required, even though their values may be null
        if ((seenFields and 3) != 3) {
            // Example: input with only id leaves the mask at 2. Since 2 and 3 is 2, not 3, this
            // throws.
            throwMissingFieldException(seenFields, 3, descriptor)
        }

        return Advertiser(name, id)
    }

    override fun serialize(encoder: Encoder, value: Advertiser) = encoder.encodeStructure(descriptor) {
        encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.name)
        encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.id)
    }
}
