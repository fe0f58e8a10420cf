/*
 * Writes and reads a LicensingConfig as a structure with one optional Int element, delay, at index
 * 0. An absent delay decodes as 0, and a delay of 0 is left out on encode unless the format asks
 * for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.LicensingConfig
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object LicensingConfigSerializer : KSerializer<LicensingConfig> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor(LicensingConfig::class.java.name) {
            element<Int>("delay", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: LicensingConfig) {
        val composite = encoder.beginStructure(descriptor)
        // shouldEncodeElementDefault is true when the format is set to encode defaults; otherwise
        // a delay of 0 is omitted, e.g. delay 0 writes an empty structure while delay 5 writes
        // delay = 5.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.delay != 0) {
            composite.encodeIntElement(descriptor, 0, value.delay)
        }
        composite.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): LicensingConfig {
        val composite: CompositeDecoder =
            decoder.beginStructure(descriptor)

        // Bit 0 records whether delay was present; e.g. an empty input leaves it 0 so the result
        // uses delay 0, while an input delay of 3 sets it and keeps 3.
        var bitMask = 0
        var delay: Int = 0

        val inputs = {
            if (composite.decodeSequentially()) {
                delay = composite.decodeIntElement(descriptor, 0)
                bitMask = bitMask or 0x0000001
            } else {
                var run = true
                while (run) {
                    when (val index = composite.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> run = false
                        0 -> {
                            bitMask = bitMask or 0x0000001
                            delay = composite.decodeIntElement(descriptor, index)
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            composite.endStructure(descriptor)
            LicensingConfig(
                delay = if ((bitMask and 0x0000001) != 0) delay else 0,
            )
        }
        return inputs()
    }
}
