/*
 * Converts an AdSurvey to and from a structure with two nullable string elements, uri at index 0
 * and type at index 1, by driving the encoder and decoder by hand. Reading fills local variables
 * and records each element it sees in a bit mask. It then requires both bits before building the
 * object, so a missing key fails even though null is an allowed value. Writing emits both elements
 * in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.vast.AdSurvey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [AdSurvey] objects.
 */
object AdSurveySerializer : KSerializer<AdSurvey> {

    /**
     * The order of elements here fixes the indices 0 and 1 that the read and write methods use.
     */
    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.advertising.vast.AdSurvey"
    ) {
        element("uri", String.serializer().nullable.descriptor)
        element("type", String.serializer().nullable.descriptor)
    }

    override fun deserialize(decoder: Decoder): AdSurvey {
        decoder.beginStructure(descriptor).run {
            var uri: String? = null
            var type: String? = null
            // Bit mask of the elements that have been read
            var readElements = 0

            // A sequential decoder delivers every element in declared order, so both are read
            // directly and the mask is set to 3, meaning both bits are set.
            if (decodeSequentially()) {
                uri = decodeNullableSerializableElement(descriptor, 0, String.serializer())
                type = decodeNullableSerializableElement(descriptor, 1, String.serializer())
                readElements = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // Bit 1 marks uri, and a key seen twice only sets the same bit again;
                            // an explicit null still counts as read.
                            uri = decodeNullableSerializableElement(descriptor, 0, String.serializer(), uri)
                            readElements = readElements or 1
                        }
                        1 -> {
                            type = decodeNullableSerializableElement(descriptor, 1, String.serializer(), type)
                            readElements = readElements or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)

            // Example: input holding only type leaves the mask at 2, and 2 and 3 is 2; index 0 has
            // no bit set, so the exception names uri.
            if ((readElements and 3) != 3) {
                val missingFields = (0 until descriptor.elementsCount)
                    .filter { (readElements and (1 shl it)) == 0 }
                    .map { descriptor.getElementName(it) }
                throw MissingFieldException(missingFields, descriptor.serialName)
            }

            return AdSurvey(uri, type)
        }
    }

    override fun serialize(encoder: Encoder, value: AdSurvey) {
        encoder.beginStructure(descriptor).run {
            encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.uri)
            encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.type)
            endStructure(descriptor)
        }
    }
}
