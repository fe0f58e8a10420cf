/*
 * Converts BufferMediaTypeConfig to and from a structure holding one optional double,
 * forwardDuration, whose default of 50.0 is written into both methods. serialize leaves the
 * element out when it equals 50.0 and the format skips defaults. deserialize puts 50.0 back when
 * the element is absent.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.buffer.BufferMediaTypeConfig
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@OptIn(ExperimentalSerializationApi::class)
internal object BufferMediaTypeConfigSerializer : KSerializer<BufferMediaTypeConfig> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.buffer.BufferMediaTypeConfig") {
        element<Double>("forwardDuration", isOptional = true)
    }

    override fun serialize(encoder: Encoder, value: BufferMediaTypeConfig) {
        encoder.encodeStructure(descriptor) {
            // Example: with defaults skipped, 50.0 produces an empty structure while 30.0 is
            // written. The comparison is exact double equality.
            if (shouldEncodeElementDefault(descriptor, 0) || value.forwardDuration != 50.0) {
                encodeDoubleElement(descriptor, 0, value.forwardDuration)
            }
        }
    }

    override fun deserialize(decoder: Decoder): BufferMediaTypeConfig {
        var forwardDuration = 50.0
        // Bit 0 is set once forwardDuration has been read
        var bitMask = 0

        decoder.decodeStructure(descriptor) {
            // Sequential formats supply the single element directly, so the mask is set to 1
            // without checking an index.
            if (decodeSequentially()) {
                forwardDuration = decodeDoubleElement(descriptor, 0)
                bitMask = 1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            forwardDuration = decodeDoubleElement(descriptor, 0)
                            bitMask = bitMask or (1 shl 0)
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // An unread element leaves bit 0 clear and yields 50.0, matching the value that serialize
        // omits.
        return BufferMediaTypeConfig(
            if (bitMask and (1 shl 0) != 0) forwardDuration else 50.0,
        )
    }
}
