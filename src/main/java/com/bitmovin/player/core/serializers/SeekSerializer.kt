/*
 * Serializes the seek player event as a structure with two required elements, from and to, each a
 * SeekPosition. SeekPosition is handled through ContextualSerializer with no fallback, so the
 * format's serializers module must supply a serializer for it, or encoding and decoding fail.
 * Decoding reads both directly when the format is sequential; otherwise it matches keys by index
 * and tracks from and to as bit values 1 and 2 of a mask.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SeekSerializer : KSerializer<PlayerEvent.Seek> {
    override fun serialize(encoder: Encoder, value: PlayerEvent.Seek) {
        encoder.encodeStructure(descriptor) {
            // Writes from at index 0 and to at index 1; these indices must match the descriptor
            // order below.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(SeekPosition::class), value.from)
            encodeSerializableElement(descriptor, 1, ContextualSerializer(SeekPosition::class), value.to)
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.Seek") {
            // A contextual descriptor carries no SeekPosition structure of its own, and the real
            // shape is looked up in the module when a value is encoded or decoded.
            element("from", ContextualSerializer(SeekPosition::class).descriptor)
            element("to", ContextualSerializer(SeekPosition::class).descriptor)
        }

    override fun deserialize(decoder: Decoder): PlayerEvent.Seek = decoder.decodeStructure(descriptor) {
        var from: SeekPosition? = null
        var to: SeekPosition? = null
        var seenElements = 0
        if (decodeSequentially()) {
            from = decodeSerializableElement(descriptor, 0, ContextualSerializer(SeekPosition::class))
            to = decodeSerializableElement(descriptor, 1, ContextualSerializer(SeekPosition::class))
            // Both positions have been read, so both mask bits are set together.
            seenElements = 3
        } else {
            loop@ while (true) {
                when (val i = decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> {
                        // Any earlier value is passed along, so a repeated from key is decoded
                        // with it as the previous value.
                        from =
                            decodeSerializableElement(
                                descriptor,
                                i,
                                ContextualSerializer(SeekPosition::class),
                                from,
                            )
                        seenElements = seenElements or 1
                    }
                    1 -> {
                        to = decodeSerializableElement(descriptor, i, ContextualSerializer(SeekPosition::class), to)
                        seenElements = seenElements or 2
                    }
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // both elements are required
        if ((seenElements and 3) != 3) {
            // Example: input with only a to key leaves the mask at 2; 2 and 3 is 2, so from is
            // reported missing.
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        // With both bits set, both fields hold decoded values, so neither !! can throw.
        PlayerEvent.Seek(
            from = from!!,
            to = to!!,
        )
    }
}
