/*
 * Serializes the video-quality-removed source event as a structure with one required element,
 * videoQuality, which holds the removed quality. VideoQuality is resolved through
 * ContextualSerializer, so the format's serializers module must provide it. Decoding reads the
 * element directly for sequential formats or loops over keys until DECODE_DONE, then checks a
 * one-bit mask before building the event.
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
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VideoQualityRemovedSerializer : KSerializer<SourceEvent.VideoQualityRemoved> {
    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityRemoved) {
        encoder.encodeStructure(descriptor) {
            // Writes the single element at index 0, the only index the descriptor defines.
            encodeSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class), value.videoQuality)
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityRemoved") {
            element("videoQuality", ContextualSerializer(VideoQuality::class).descriptor)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityRemoved =
        decoder.decodeStructure(descriptor) {
            var videoQuality: VideoQuality? = null
            var seenElements = 0
            // A sequential decoder supplies the one element in order, so the mask is set to 1
            // directly.
            if (decodeSequentially()) {
                videoQuality = decodeSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class))
                seenElements = 1
            } else {
                loop@ while (true) {
                    // Only index 0 exists in the descriptor, so any other index raises
                    // UnknownFieldException.
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // If the key repeats, any earlier value is passed as the previous
                            // value.
                            videoQuality =
                                decodeSerializableElement(
                                    descriptor,
                                    i,
                                    ContextualSerializer(VideoQuality::class),
                                    videoQuality,
                                )
                            seenElements = seenElements or 1
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // the video quality element is required
            if ((seenElements and 1) != 1) {
                // Example: an empty structure reaches DECODE_DONE with the mask at 0; 0 and 1 is
                // 0, so videoQuality is reported missing.
                throwMissingFieldException(seenElements, 1, descriptor)
            }
            // The mask check guarantees videoQuality was assigned, so this !! cannot throw.
            SourceEvent.VideoQualityRemoved(
                videoQuality = videoQuality!!,
            )
        }
}
