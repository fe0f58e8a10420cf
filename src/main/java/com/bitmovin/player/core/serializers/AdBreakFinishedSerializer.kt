/*
 * Converts an AdBreakFinished event to and from a kotlinx.serialization structure with one
 * optional, nullable element, "adBreak". That element is resolved through the SerializersModule,
 * with a polymorphic AdBreak serializer as the fallback. serialize leaves the key out when the
 * value is null and the format does not encode defaults. deserialize reads either in sequential or
 * indexed mode and turns a missing key into a null adBreak. The file-wide suppression lets the
 * code refer to library declarations that normal Kotlin visibility would hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent.AdBreakFinished
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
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
internal object AdBreakFinishedSerializer : KSerializer<AdBreakFinished> {

    override fun deserialize(decoder: Decoder): AdBreakFinished {
        val composite = decoder.beginStructure(descriptor)
        // Records whether the input held the key at all, separately from whether the decoded value
        // was null.
        var isAdBreakDecoded = false

        var adBreak: AdBreak? = null

        // Sequential mode means the format delivers every element in descriptor order without
        // indices, so element 0 is read directly and no previous value exists.
        if (composite.decodeSequentially()) {
            isAdBreakDecoded = true
            adBreak = composite.decodeNullableSerializableElement(
                descriptor,
                0,
                ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class), emptyArray()),
                null
            )
        } else {
            // Indexed mode: the decoder reports each present element's position until DECODE_DONE,
            // in any order and possibly not at all.
            loop@while (true) {
                when (val sourceIndex = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> {
                        break@loop
                    }
                    0 -> {
                        isAdBreakDecoded = true
                        // The value read so far is passed as the previous value, so a repeated key
                        // is handed what was already decoded.
                        adBreak = composite.decodeNullableSerializableElement(
                            descriptor,
                            0,
                            ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class), emptyArray()),
                            adBreak
                        )
                    }
                    else -> {
                        // The descriptor has only index 0, so any other index reported by the
                        // decoder is rejected here.
                        throw UnknownFieldException(sourceIndex)
                    }
                }
            }
        }
        // The structure must be closed after all elements are consumed, before the result is
        // built.
        composite.endStructure(descriptor)
        // The key is declared optional, so a missing key produces an event with a null adBreak
        // instead of a MissingFieldException.
        return AdBreakFinished(
            if (isAdBreakDecoded) {
                adBreak
            } else {
                null
            }
        )
    }

    /**
     * The serial name is the event's qualified class name; requireNotNull throws at initialization
     * if Kotlin cannot supply one.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        requireNotNull(AdBreakFinished::class.qualifiedName)
    ) {
        element(
            "adBreak",
            ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class), emptyArray()).descriptor,
            isOptional = true
        )
    }

    override fun serialize(encoder: Encoder, value: AdBreakFinished) {
        encoder.beginStructure(descriptor).run {
            // The element is written when the value is non-null or the format asks for defaults;
            // for example, a null adBreak with defaults off encodes as an empty structure.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.adBreak != null) {
                encodeNullableSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(AdBreak::class, PolymorphicSerializer(AdBreak::class), emptyArray()),
                    value.adBreak
                )
            }
            endStructure(descriptor)
        }
    }
}
