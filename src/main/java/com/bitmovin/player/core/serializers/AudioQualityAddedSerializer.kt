/*
 * Converts SourceEvent.AudioQualityAdded to and from a one-element structure holding its
 * audioQuality. The AudioQuality value itself goes through a contextual serializer with no
 * fallback, so the format's serializers module must provide one. Decoding records whether element
 * 0 was seen and fails with a missing-field error when it was not, so the non-null constructor
 * argument is always backed by decoded data.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
internal object AudioQualityAddedSerializer : KSerializer<SourceEvent.AudioQualityAdded> {
    /**
     * The single element audioQuality is required, matching the non-null encode and the mask check
     * in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.AudioQualityAdded", null, 1
    ).apply {
        addElement("audioQuality", false)
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualityAdded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(
                descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.audioQuality
            )
        }
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualityAdded {
        var audioQuality: AudioQuality? = null
        // One bit per decoded element index
        var mask = 0

        decoder.decodeStructure(descriptor) {
            // Ordered formats read element 0 directly and mark it seen by setting the mask to 1.
            if (decodeSequentially()) {
                audioQuality = decodeSerializableElement(
                    descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), null
                )
                mask = 1
            } else {
                // Index-driven formats may repeat element 0; each later occurrence replaces the
                // earlier value.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            audioQuality = decodeSerializableElement(
                                descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), audioQuality
                            )
                            mask = mask or 1
                        }
                        // Any index other than 0 or done means the input holds an element this
                        // descriptor does not declare.
                        CompositeDecoder.DECODE_DONE -> break@loop
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Mask 0 here means the structure ended without audioQuality, which raises a missing-field
        // error naming it.
        if (1 != (mask and 1)) {
            throwMissingFieldException(mask, 1, descriptor)
        }
        // The mask check guarantees element 0 was decoded, so the assertion only fails if the
        // contextual serializer itself returned null.
        return SourceEvent.AudioQualityAdded(audioQuality!!)
    }
}
