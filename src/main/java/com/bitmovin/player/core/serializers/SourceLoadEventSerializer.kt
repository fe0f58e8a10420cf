// UnknownFieldException is internal to kotlinx.serialization
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * Source has no serializer fixed at compile time. ContextualSerializer looks one up in the
 * format's serializers module when it runs and fails if none is registered. The same instance
 * backs the descriptor, decoding and encoding.
 */
private val SOURCE_SERIALIZER = ContextualSerializer(Source::class)

internal object SourceLoadEventSerializer : KSerializer<SourceEvent.Load> {
    // A single element, "source", at index 0.
    override val descriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.Load") {
        element("source", SOURCE_SERIALIZER.descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.Load {
        var source: Source? = null

        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // A sequential decoder yields the only element at index 0 directly.
                source = decodeSerializableElement(descriptor, 0, SOURCE_SERIALIZER, null)
            } else {
                // Otherwise indices are read until DECODE_DONE. A repeated source is decoded with
                // the earlier one passed as the old value, and any index other than 0 is rejected
                // as unknown.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> {
                            break@loop
                        }
                        0 -> {
                            source = decodeSerializableElement(descriptor, index, SOURCE_SERIALIZER, source)
                        }
                        else -> {
                            throw UnknownFieldException(index)
                        }
                    }
                }
            }
        }

        // Input that never contains "source", such as an empty object, fails here with the field
        // and serial names.
        if (source == null) {
            throw MissingFieldException("source", descriptor.serialName)
        }

        // !! is needed because source is assigned inside the lambda, which blocks smart casting.
        return SourceEvent.Load(source = source!!)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.Load) {
        encoder.encodeStructure(descriptor) {
            // Encoding also resolves the contextual serializer, so it needs the same module
            // registration as decoding.
            encodeSerializableElement(descriptor, 0, SOURCE_SERIALIZER, value.source)
        }
    }
}
