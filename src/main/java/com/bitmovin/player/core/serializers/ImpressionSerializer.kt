/*
 * Converts the Impression event to and from a structure with a single required, non-null element,
 * "data", holding its ImpressionData. ImpressionData is resolved only through the
 * SerializersModule, so a contextual serializer for it must be registered there. Decoding accepts
 * sequential or indexed input and throws MissingFieldException when "data" is absent. Encoding
 * always writes the element.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.PlayerEvent.Impression
import com.bitmovin.player.api.event.data.ImpressionData
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/*
 * Manual serializer for a public API class that is not annotated with `@Serializable`.
 */
@OptIn(ExperimentalSerializationApi::class)
internal object ImpressionSerializer : KSerializer<Impression> {

    override fun deserialize(decoder: Decoder): Impression {
        val composite = decoder.beginStructure(descriptor)
        // Set as soon as element 0 is read; the check after the loop relies on it instead of on a
        // null test.
        var isImpressionDataDecoded = false

        var impressionData: ImpressionData? = null

        if (composite.decodeSequentially()) {
            isImpressionDataDecoded = true
            // The non-nullable element decoder is used, so an explicit null in the input fails
            // inside the decoder rather than reaching the constructor.
            impressionData = composite.decodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(ImpressionData::class),
                null
            )
        } else {
            loop@while (true) {
                when (val sourceIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        isImpressionDataDecoded = true
                        // Passes what was decoded earlier as the previous value if the key appears
                        // more than once.
                        impressionData = composite.decodeSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(ImpressionData::class),
                            impressionData
                        )
                    }
                    else -> {
                        // Index 0 is the only declared element; any other index is rejected.
                        throw UnknownFieldException(sourceIndex)
                    }
                }
            }
        }
        // Ends the structure before the presence check, so the whole input is consumed even when
        // the check then throws.
        composite.endStructure(descriptor)
        return Impression(
            if (isImpressionDataDecoded) {
                // When the flag is set, a non-null value was assigned, so the assertion only
                // narrows the nullable local type.
                impressionData!!
            } else {
                // Absence of "data" is an error, because the element is not declared optional.
                throw MissingFieldException("data", descriptor.serialName)
            }
        )
    }

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        requireNotNull(Impression::class.qualifiedName)
    ) {
        element("data", ContextualSerializer(ImpressionData::class).descriptor)
    }

    /**
     * The value is always encoded; there is no default to skip.
     */
    override fun serialize(encoder: Encoder, value: Impression) {
        encoder.beginStructure(descriptor).run {
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(ImpressionData::class),
                value.data
            )
            endStructure(descriptor)
        }
    }
}
