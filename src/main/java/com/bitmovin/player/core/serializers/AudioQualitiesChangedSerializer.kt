/*
 * Converts SourceEvent.AudioQualitiesChanged to and from a two-element structure holding the old
 * and new audio quality lists, each item of which goes through the contextual serializer for
 * AudioQuality. Decoding records which elements arrived in a bitmask and rejects input that lacks
 * either list. Encoding writes the elements in index order, 0 then 1. The file-level suppression
 * permits use of the library's internal throwMissingFieldException.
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
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AudioQualitiesChangedSerializer : KSerializer<SourceEvent.AudioQualitiesChanged> {
    private val audioQualitiesSerializer = ListSerializer(ContextualSerializer(AudioQuality::class))
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioQualitiesChanged") {
        element("oldAudioQualities", audioQualitiesSerializer.descriptor)
        element("newAudioQualities", audioQualitiesSerializer.descriptor)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioQualitiesChanged {
        var oldAudioQualities: List<AudioQuality>? = null
        var newAudioQualities: List<AudioQuality>? = null
        // Bit 1 marks oldAudioQualities and bit 2 marks newAudioQualities, so a value of 3 means
        // both were read.
        var seen = 0

        decoder.decodeStructure(descriptor) {
            // Sequential decoding delivers elements in descriptor order without indices, so both
            // lists are read directly and the mask is set to 3.
            if (decodeSequentially()) {
                oldAudioQualities = decodeSerializableElement(descriptor, 0, audioQualitiesSerializer)
                newAudioQualities = decodeSerializableElement(descriptor, 1, audioQualitiesSerializer)
                seen = 3
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // The value read so far is passed as the previous value, so a repeated
                            // key is decoded against it.
                            oldAudioQualities = decodeSerializableElement(descriptor, index, audioQualitiesSerializer, oldAudioQualities)
                            seen = seen or 1
                        }
                        1 -> {
                            newAudioQualities = decodeSerializableElement(descriptor, index, audioQualitiesSerializer, newAudioQualities)
                            seen = seen or 2
                        }
                        // DECODE_DONE ends the structure, and any other index falls outside the
                        // descriptor.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }

        // Both elements are required
        if ((seen and 3) != 3) {
            // If only oldAudioQualities arrived, seen is 1, so the check fails and the exception
            // reports the element at descriptor index 1 as missing.
            throwMissingFieldException(seen, 3, descriptor)
        }

        // The non-null assertions hold because the mask check above guarantees both lists were
        // assigned.
        return SourceEvent.AudioQualitiesChanged(
            oldAudioQualities = oldAudioQualities!!,
            newAudioQualities = newAudioQualities!!
        )
    }

    /**
     * Element indices must follow the descriptor order that deserialize expects.
     */
    override fun serialize(encoder: Encoder, value: SourceEvent.AudioQualitiesChanged) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, audioQualitiesSerializer, value.oldAudioQualities)
            encodeSerializableElement(descriptor, 1, audioQualitiesSerializer, value.newAudioQualities)
        }
    }
}
