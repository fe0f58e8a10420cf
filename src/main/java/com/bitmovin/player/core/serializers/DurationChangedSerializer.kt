/*
 * Converts SourceEvent.DurationChanged to and from any kotlinx.serialization format by hand, as a
 * class of two required Double elements, from at index 0 and to at index 1. Decoding tracks which
 * elements arrived in a two-bit mask and fails if either is missing; encoding always writes both,
 * in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object DurationChangedSerializer : KSerializer<SourceEvent.DurationChanged> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.DurationChanged") {
        element<Double>(SourceEvent.DurationChanged::from.name)
        element<Double>(SourceEvent.DurationChanged::to.name)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.DurationChanged {
        var from = 0.0
        var to = 0.0
        // Bit 0x1 marks from and bit 0x2 marks to, so a zero duration from the input is told apart
        // from a missing element.
        var seenElements = 0

        decoder.decodeStructure(descriptor) {
            // When the format decodes sequentially, both values come in descriptor order, so both
            // bits are set at once as 0x3.
            if (decodeSequentially()) {
                from = decodeDoubleElement(descriptor, 0)
                to = decodeDoubleElement(descriptor, 1)
                seenElements = 0x3
            } else {
                // Otherwise indexes arrive in any order until DECODE_DONE; a repeated index keeps
                // the last value and an unknown one throws UnknownFieldException.
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        0 -> {
                            from = decodeDoubleElement(descriptor, i)
                            seenElements = seenElements or 0x1
                        }
                        1 -> {
                            to = decodeDoubleElement(descriptor, i)
                            seenElements = seenElements or 0x2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
        }

        // Both elements are required
        if ((seenElements and 0x3) != 0x3) {
            // For example, input with only from gives 0x1; 0x1 and 0x3 is 0x1, not 0x3, so this
            // throws and reports to as missing.
            throwMissingFieldException(seenElements, 0x3, descriptor)
        }

        // Arguments are positional: from first, then to.
        return SourceEvent.DurationChanged(from, to)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.DurationChanged) {
        encoder.encodeStructure(descriptor) {
            encodeDoubleElement(descriptor, 0, value.from)
            encodeDoubleElement(descriptor, 1, value.to)
        }
    }
}
