/*
 * Converts PlayerEvent.AdLinearityChanged to and from a structure with one boolean element,
 * isLinear, at index 0. serialize writes that element. deserialize reads it in a single ordered
 * pass when the format supports that, or otherwise loops over element indices. In both paths it
 * sets a bit in a mask, so a missing field raises an error instead of quietly producing false.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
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
internal object AdLinearityChangedSerializer : KSerializer<PlayerEvent.AdLinearityChanged> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.PlayerEvent.AdLinearityChanged",
        null,
        1
    ).apply {
        addElement("isLinear", false)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdLinearityChanged {
        // This false is only a placeholder; the mask check below throws before it could reach the
        // result if the element never arrived.
        var isLinear = false
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                isLinear = decodeBooleanElement(descriptor, 0)
                seen = 0b1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            isLinear = decodeBooleanElement(descriptor, 0)
                            seen = seen or 0b1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Bit 0 stands for isLinear; if seen is still 0, the library throws a
        // MissingFieldException that names that element.
        if ((seen and 0b1) != 0b1) {
            throwMissingFieldException(seen, 0b1, descriptor)
        }
        return PlayerEvent.AdLinearityChanged(isLinear)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdLinearityChanged) {
        encoder.encodeStructure(descriptor) {
            encodeBooleanElement(descriptor, 0, value.isLinear)
        }
    }
}
