/*
 * Reads and writes SourceEvent.VideoQualityAdded as a structure with one required element,
 * videoQuality at index 0. That element uses a contextual serializer, so the VideoQuality
 * serializer is looked up in the serializers module at runtime. Decoding records the element in a
 * bit mask and raises a missing-field error if it never arrived, while encoding always writes it.
 * The suppression gives access to internal library classes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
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
internal object VideoQualityAddedSerializer : KSerializer<SourceEvent.VideoQualityAdded> {
    /**
     * The single element is registered as non-optional, which matches the mask value 1 checked
     * after decoding.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityAdded", null, 1).apply {
            addElement("videoQuality", false)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityAdded {
        var videoQuality: VideoQuality? = null
        // Bit mask of the elements that were read
        var seenElements = 0
        decoder.decodeStructure(descriptor) {
            if (decodeSequentially()) {
                // A ContextualSerializer built from only the class has no fallback, so decoding
                // fails unless a VideoQuality serializer is registered in the module.
                videoQuality = decodeSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class))
                seenElements = 1
            } else {
                while(true) {
                    when(val index = decodeElementIndex(descriptor)) {
                        // Decoding stops at the end marker; an empty structure reaches this point
                        // with the mask still 0.
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            videoQuality = decodeSerializableElement(
                                descriptor,
                                index,
                                ContextualSerializer(VideoQuality::class),
                                videoQuality,
                            )
                            seenElements = seenElements or 1
                        }

                        else -> throw UnknownFieldException(index)
                    }
                }
            }
        }
        // Example: an empty structure gives a mask of 0; 0 and 1 is 0, so the missing-field
        // exception is thrown before the !! below is reached.
        if ((seenElements and 1) != 1) {
            throwMissingFieldException(seenElements, 1, descriptor)
        }
        return SourceEvent.VideoQualityAdded(
            videoQuality = videoQuality!!,
        )
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityAdded) {
        encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), value.videoQuality)
        }
    }
}
