/*
 * Converts a ModelName to and from a structure with one required string element, name. Reading
 * records in a one-bit mask whether the element appeared and otherwise fails with a
 * MissingFieldException naming it. Writing emits the name through encodeStringElement.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.DeviceDescription
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [DeviceDescription.ModelName] objects.
 */
object ModelNameSerializer : KSerializer<DeviceDescription.ModelName> {

    override val descriptor = buildClassSerialDescriptor(
        "com.bitmovin.player.api.DeviceDescription.ModelName"
    ) {
        // The element is not declared nullable, so both directions use the plain string element
        // calls rather than the nullable ones.
        element("name", String.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): DeviceDescription.ModelName {
        decoder.beginStructure(descriptor).run {
            var modelName: String? = null
            // Bit mask of the elements that have been read
            var readElements = 0

            // Sequential decoders deliver the element in place, so the mask is set outright.
            if (decodeSequentially()) {
                modelName = decodeStringElement(descriptor, 0)
                readElements = 1
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            modelName = decodeStringElement(descriptor, 0)
                            readElements = readElements or 1
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            endStructure(descriptor)

            // Example: an empty structure returns DECODE_DONE at once, so the mask stays 0; 0 and
            // 1 is 0, and the exception lists "name".
            if ((readElements and 1) != 1) {
                throw MissingFieldException(listOf(descriptor.getElementName(0)), descriptor.serialName)
            }

            // Once bit 1 is set, modelName holds a decoded string, so this only narrows the type
            // for the constructor.
            requireNotNull(modelName)

            return DeviceDescription.ModelName(modelName)
        }
    }

    override fun serialize(encoder: Encoder, value: DeviceDescription.ModelName) {
        encoder.beginStructure(descriptor).run {
            encodeStringElement(descriptor, 0, value.name)
            endStructure(descriptor)
        }
    }
}
