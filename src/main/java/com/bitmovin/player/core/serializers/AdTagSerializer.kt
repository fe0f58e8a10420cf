/*
 * Converts an AdTag to and from a two-element structure, a string url at index 0 and an AdTagType
 * type at index 1. Decoding reads the elements either in sequence or by index and records each one
 * in a bit set. It ends the structure and checks that both elements appeared before it builds the
 * AdTag. Encoding writes both elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.serializer

@OptIn(InternalSerializationApi::class)
object AdTagSerializer : KSerializer<AdTag> {
    /**
     * Both elements are declared non-optional, so decoding fails unless url and type are present.
     * The indices 0 and 1 used below must match this order.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.AdTag", null, 2).apply {
        addElement("url", false)
        addElement("type", false)
    }

    override fun deserialize(decoder: Decoder): AdTag = with(decoder.beginStructure(descriptor)) {
        var url: String? = null
        var type: AdTagType? = null
        // Bit set of the elements decoded so far
        var seen = 0

        // A format that reads sequentially returns the elements in descriptor order with none
        // absent, so both bits are set at once (3 = url bit 1 plus type bit 2).
        if (decodeSequentially()) {
            url = decodeStringElement(descriptor, 0)
            type = decodeSerializableElement(descriptor, 1, serializer<AdTagType>(), null)
            seen = 3
        } else {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        url = decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        type = decodeSerializableElement(descriptor, 1, serializer<AdTagType>(), type)
                        seen = seen or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        endStructure(descriptor)
        // Example: input holding only url leaves seen at 1, and 1 and 3 is 1, so the missing-field
        // exception names type. This check runs before the non-null assertions below.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }
        AdTag(url = url!!, type = type!!)
    }

    override fun serialize(encoder: Encoder, value: AdTag) = encoder.encodeStructure(descriptor) {
        encodeStringElement(descriptor, 0, value.url)
        encodeSerializableElement(descriptor, 1, serializer<AdTagType>(), value.type)
    }
}
