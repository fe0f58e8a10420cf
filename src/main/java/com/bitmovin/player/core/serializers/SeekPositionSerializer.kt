/*
 * Converts a SeekPosition to and from a two-element structure, with source at index 0 and time at
 * index 1. Source goes through a contextual serializer that falls back to polymorphic handling of
 * Source, and time is a double. Decoding records each arrived element in a bit mask and fails with
 * a missing-field error unless both came. The suppression grants access to internal library
 * helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.data.SeekPosition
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

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object SeekPositionSerializer : KSerializer<SeekPosition> {
    /**
     * Both elements are registered as non-optional (false), which is what the mask value 3 checked
     * in deserialize stands for.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.data.SeekPosition", null, 2).apply {
            addElement("source", false)
            addElement("time", false)
        }

    override fun deserialize(decoder: Decoder): SeekPosition {
        var source: Source? = null
        // 0.0 is only an initial value; the mask check ensures time was read before the object is
        // built.
        var time: Double = 0.0
        // Bit mask of the elements that were read
        var seenElements = 0
        decoder.decodeStructure(descriptor) {
            // In sequential mode the format delivers every element in index order, so both are
            // read directly and the mask is set to 3 (bits 1 and 2) at once.
            if (decodeSequentially()) {
                source = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                )
                time = decodeDoubleElement(descriptor, 1)
                seenElements = 3
            } else {
                while(true) {
                    when(val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            source = decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                                source,
                            )
                            seenElements = seenElements or 1
                        }
                        1 -> {
                            time = decodeDoubleElement(descriptor, index)
                            seenElements = seenElements or 2
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: input with only time leaves the mask at 2; 2 and 3 is 2, not 3, so the
        // exception reports source as missing.
        if ((seenElements and 3) != 3) {
            throwMissingFieldException(seenElements, 3, descriptor)
        }
        // Once the mask check passes, source was assigned from a non-null serializer, so the !!
        // holds.
        return SeekPosition(
            source = source!!,
            time = time,
        )
    }

    override fun serialize(encoder: Encoder, value: SeekPosition) {
        encoder.encodeStructure(descriptor) {
            // Source is written with the same contextual serializer used for reading, so a Source
            // registration in the serializers module applies in both directions.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(Source::class, PolymorphicSerializer(Source::class), emptyArray()),
                value.source,
            )
            encodeDoubleElement(descriptor, 1, value.time)
        }
    }
}
