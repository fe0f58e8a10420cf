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
 * Handwritten serializer for an event with no fields: it writes an empty structure and, on
 * reading, accepts only an empty one.
 */
internal object DestroyEventSerializer : KSerializer<PlayerEvent.Destroy> {
    override val descriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Destroy")

    override fun deserialize(decoder: Decoder): PlayerEvent.Destroy {
        // A sequential decoder has no elements to hand over here. Otherwise the first index read
        // must be DECODE_DONE, and any field present in the input raises UnknownFieldException
        // instead of being skipped.
        decoder.decodeStructure(descriptor) {
            if (!decodeSequentially()) {
                val index = decodeElementIndex(descriptor)
                if (index != CompositeDecoder.DECODE_DONE) {
                    throw UnknownFieldException(index)
                }
            }
        }

        // A new event is built on every call; nothing from the input is carried into it.
        return PlayerEvent.Destroy()
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.Destroy) {
        // The empty block still emits the structure's begin and end, so JSON output is {}.
        encoder.encodeStructure(descriptor) {}
    }
}
