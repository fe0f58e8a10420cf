/*
 * Converts PlayerEvent.SourceRemoved to and from a structure with two required elements: the
 * removed source and its int index. The source is written and read through a ContextualSerializer.
 * It uses a contextual serializer registered for Source in the format's module if there is one,
 * and otherwise falls back to polymorphic serialization, which must then know the concrete Source
 * type. Decoding follows the usual pattern: sequential or index-loop reading, a two-bit mask, and
 * a missing-field exception unless both elements were seen.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

internal object SourceRemovedSerializer : KSerializer<PlayerEvent.SourceRemoved> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.PlayerEvent.SourceRemoved", null, 2).apply {
            addElement("source", false)
            addElement("index", false)
        }

    override fun serialize(encoder: Encoder, value: PlayerEvent.SourceRemoved) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The same contextual-with-polymorphic-fallback serializer is built again in deserialize,
        // so both directions resolve Source the same way.
        compositeEncoder.encodeSerializableElement(
            desc,
            0,
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), arrayOf()),
            value.source,
        )
        compositeEncoder.encodeIntElement(desc, 1, value.index)
        compositeEncoder.endStructure(desc)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.SourceRemoved {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var source: Source? = null
        // index starts at 0 only as a placeholder. The mask check guarantees that a decoded value
        // replaces it.
        var index = 0
        var bitMask0 = 0
        if (input.decodeSequentially()) {
            source = input.decodeSerializableElement(
                desc,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), arrayOf()),
                null,
            )
            index = input.decodeIntElement(desc, 1)
            // Sequential decoding yields both elements: bits 1 and 2 make 3.
            bitMask0 = 3
        } else {
            var complete = false
            while (!complete) {
                // The loop variable is named elementIndex so it does not shadow the local index,
                // which holds the decoded field value.
                when (val elementIndex = input.decodeElementIndex(desc)) {
                    -1 -> {
                        complete = true
                    }

                    0 -> {
                        // The source decoded so far is passed as the previous value for a repeated
                        // key.
                        source = input.decodeSerializableElement(
                            desc,
                            0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), arrayOf()),
                            source,
                        )
                        bitMask0 = bitMask0 or 1
                    }

                    1 -> {
                        index = input.decodeIntElement(desc, 1)
                        bitMask0 = bitMask0 or 2
                    }

                    else -> throw UnknownFieldException(elementIndex)
                }
            }
        }
        input.endStructure(desc)
        // Example: input holding only the source leaves the mask at 1, so this throws and reports
        // index as missing.
        if (3 != (bitMask0 and 3)) {
            throwMissingFieldException(bitMask0, 3, desc)
        }
        // source is non-null here because bit 1 is set only after it is assigned.
        return PlayerEvent.SourceRemoved(source!!, index)
    }
}
