/*
 * Custom kotlinx.serialization serializer for PlayerEvent.PlaylistTransition, which carries two
 * Source values. Both elements are required: decoding reads them in sequence or by index, marks
 * each in a two-bit mask, and throws unless both arrived. The two elements resolve their
 * serializer differently. The from element always goes through the polymorphic Source serializer.
 * The to element first consults a contextual registration in the format's module and falls back to
 * the same polymorphic serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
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
internal object PlaylistTransitionSerializer : KSerializer<PlayerEvent.PlaylistTransition> {
    /**
     * Element order sets index 0 for from and index 1 for to; deserialize and serialize use these
     * indices.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.PlaylistTransition") {
        // A contextual Source registration changes how to is read and written but not from. Encode
        // and decode pick the same serializer for each element, so each element round-trips
        // consistently.
        element("from", PolymorphicSerializer(Source::class).descriptor)
        element("to", ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()).descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.PlaylistTransition {
        var from: Source? = null
        var to: Source? = null
        // The mask bits are 1 for from and 2 for to; a value of 3 means both were read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                from = decodeSerializableElement(descriptor, 0, PolymorphicSerializer(Source::class))
                to = decodeSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                )
                // Sequential decoding read both elements in order, so both bits are set directly.
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The value decoded so far is passed as the previous value, as
                            // kotlinx.serialization allows when a key is seen again.
                            from = decodeSerializableElement(descriptor, index, PolymorphicSerializer(Source::class), from)
                            seen = seen or 1
                        }
                        1 -> {
                            to = decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                                to,
                            )
                            seen = seen or 2
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // For example, input with only to gives seen = 2; 2 and 3 = 2, so from is reported as
        // missing.
        if ((seen and 3) != 3) {
            throwMissingFieldException(seen, 3, descriptor)
        }

        // The non-null assertions rely on the mask check above, which confirms that both elements
        // were decoded.
        return PlayerEvent.PlaylistTransition(from!!, to!!)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.PlaylistTransition) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, PolymorphicSerializer(Source::class), value.from)
            encodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.to,
            )
        }
    }
}
