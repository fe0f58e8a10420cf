/*
 * Converts DeviceDescription.DeviceName to and from a structure with one string element, name, at
 * index 0. serialize writes the string. deserialize reads it in a single ordered pass when the
 * format supports that, or otherwise loops over element indices until DECODE_DONE. Both paths
 * record bit 0 in a mask, so absent input fails rather than leaving name unset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.DeviceDescription
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object DeviceNameSerializer : KSerializer<DeviceDescription.DeviceName> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.DeviceDescription.DeviceName",
        null,
        1
    ).apply {
        addElement("name", false)
    }

    override fun deserialize(decoder: Decoder): DeviceDescription.DeviceName {
        // name stays unassigned until decoded; the mask check below guarantees it is set before it
        // is read on return.
        lateinit var name: String
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                name = decodeStringElement(descriptor, 0)
                seen = 0b1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            name = decodeStringElement(descriptor, 0)
                            seen = seen or 0b1
                        }
                        // Any index other than 0 or the done marker is not part of this descriptor
                        // and raises UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        if ((seen and 0b1) != 0b1) {
            throwMissingFieldException(seen, 0b1, descriptor)
        }
        return DeviceDescription.DeviceName(name)
    }

    override fun serialize(encoder: Encoder, value: DeviceDescription.DeviceName) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.name)
        }
    }
}
