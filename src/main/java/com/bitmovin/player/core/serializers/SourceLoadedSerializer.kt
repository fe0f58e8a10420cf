/*
 * Converts SourceEvent.Loaded to and from a structure with one element, source, at index 0. Both
 * directions use a ContextualSerializer with a PolymorphicSerializer fallback. A serializer
 * registered for Source in the serializers module is used if present; otherwise the polymorphic
 * one is used, which needs the concrete Source subclass registered. Decoding is either sequential
 * or indexed, and bit 0 of a mask proves the source arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object SourceLoadedSerializer : KSerializer<SourceEvent.Loaded> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.Loaded",
        null,
        1
    ).apply {
        addElement("source", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Loaded {
        // Nullable so the variable can start empty; it is unwrapped with !! only after the mask
        // check.
        var source: Source? = null
        var seen = 0

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                source = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray())
                )
                seen = 0b1
            } else {
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            source = decodeSerializableElement(
                                descriptor,
                                0,
                                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                                source
                            )
                            seen = seen or 0b1
                        }
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // If seen is still 0, the exception names source as missing, so the !! below is never
        // reached with null.
        if ((seen and 0b1) != 0b1) {
            throwMissingFieldException(seen, 0b1, descriptor)
        }
        return SourceEvent.Loaded(
            source = source!!
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Loaded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source
            )
        }
    }
}
