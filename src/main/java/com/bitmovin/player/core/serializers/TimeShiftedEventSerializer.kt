// UnknownFieldException is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Fieldless event: encoding emits an empty structure, and decoding accepts only input with no
 * elements.
 */
internal object TimeShiftedEventSerializer : KSerializer<PlayerEvent.TimeShifted> {
    override val descriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.TimeShifted")

    override fun deserialize(decoder: Decoder): PlayerEvent.TimeShifted {
        decoder.decodeStructure(descriptor) {
            // With sequential decoding nothing is read. Otherwise the first index must be
            // DECODE_DONE; any element present, whatever its name, throws UnknownFieldException.
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(index)
                }
            }
        }

        // Always a freshly built event, since the input carries no data.
        return PlayerEvent.TimeShifted()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.TimeShifted) {
        // The empty block still opens and closes the structure, giving {} in JSON.
        encoder.encodeStructure(descriptor) {}
    }
}
