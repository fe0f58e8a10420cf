/*
 * Serializes the SourceAdded event as a structure with two required elements: "source" at index 0
 * and the integer "index" at index 1. The source is resolved contextually, falling back to a
 * polymorphic Source serializer. Decoding reads either in sequential or indexed mode, tracking
 * each key's presence with its own flag. It throws MissingFieldException when either key is
 * absent, so the local default of 0 never leaks into a result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.SourceAdded
import com.bitmovin.player.api.source.Source
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 * Manual serializer for a public API class that is not annotated with `@Serializable`.
 */
@OptIn(ExperimentalSerializationApi::class)
internal object SourceAddedSerializer : KSerializer<SourceAdded> {

    override fun deserialize(decoder: Decoder): SourceAdded {
        val composite = decoder.beginStructure(descriptor)
        var isSourceDecoded = false
        // A separate flag is needed because 0 is a valid decoded index and cannot signal absence.
        var isIndexDecoded = false

        var source: Source? = null
        // A placeholder only; it is replaced by a decoded value or the call fails before it is
        // used.
        var index = 0

        if (composite.decodeSequentially()) {
            isSourceDecoded = true
            // Non-nullable element decoding, so a null source in the input fails in the decoder
            // itself.
            source = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                null
            )
            isIndexDecoded = true
            index = composite.decodeIntElement(descriptor, 1)
        } else {
            loop@while (true) {
                // sourceIndex holds the element's descriptor position, not the event's index
                // property.
                when (val sourceIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        isSourceDecoded = true
                        // Passes the source decoded so far as the previous value if the key
                        // repeats.
                        source = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                            source
                        )
                    }
                    1 -> {
                        isIndexDecoded = true
                        // Primitive read, so no previous value is involved; a repeated key simply
                        // overwrites it.
                        index = composite.decodeIntElement(descriptor, 1)
                    }
                    else -> {
                        // Only positions 0 and 1 exist; anything else is treated as an unknown
                        // field.
                        throw UnknownFieldException(sourceIndex)
                    }
                }
            }
        }
        // The structure is closed first, then both required keys are checked in constructor order.
        composite.endStructure(descriptor)
        // For example, input with "source" but no "index" throws MissingFieldException("index");
        // input with both builds SourceAdded(source, index).
        return SourceAdded(
            if (isSourceDecoded) {
                source!!
            } else {
                throw MissingFieldException("source", descriptor.serialName)
            },
            if (isIndexDecoded) {
                index
            } else {
                throw MissingFieldException("index", descriptor.serialName)
            }
        )
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        requireNotNull(SourceAdded::class.qualifiedName)
    ) {
        // If the module registers a contextual Source serializer, it is used; otherwise the
        // polymorphic fallback applies and needs the concrete subclass registered.
        element(
            "source",
            ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()).descriptor
        )
        element<Int>("index")
    }

    /**
     * Both elements are always written, matching the two required keys on the decoding side.
     */
    override fun serialize(encoder: Encoder, value: SourceAdded) {
        encoder.beginStructure(descriptor).run {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source
            )
            encodeIntElement(
                descriptor,
                1,
                value.index
            )
            endStructure(descriptor)
        }
    }
}
