/*
 * Serializes the video-quality-changed source event as two required VideoQuality elements, the
 * quality before and the quality after the change. The descriptor, not the property names, sets
 * the keys, so oldVideoQuality and newVideoQuality are written under sourceQuality and
 * targetQuality. VideoQuality goes through ContextualSerializer, so it must be registered in the
 * format's serializers module. Decoding maps index 0 back to oldVideoQuality and index 1 to
 * newVideoQuality, and requires both.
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
internal object VideoQualityChangedSerializer : KSerializer<SourceEvent.VideoQualityChanged> {
    override fun serialize(encoder: Encoder, value: SourceEvent.VideoQualityChanged) {
        encoder.encodeStructure(descriptor) {
            // Index 0 holds the old quality; only the index ties it to the sourceQuality key in
            // the descriptor.
            encodeSerializableElement(
                descriptor,
                0,
                ContextualSerializer(VideoQuality::class),
                value.oldVideoQuality,
            )
            encodeSerializableElement(
                descriptor,
                1,
                ContextualSerializer(VideoQuality::class),
                value.newVideoQuality,
            )
        }
    }

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityChanged") {
            // Renaming either key changes the encoded form: sourceQuality is index 0, the old
            // quality, and targetQuality is index 1, the new quality.
            element("sourceQuality", ContextualSerializer(VideoQuality::class).descriptor)
            element("targetQuality", ContextualSerializer(VideoQuality::class).descriptor)
        }

    override fun deserialize(decoder: Decoder): SourceEvent.VideoQualityChanged =
        decoder.decodeStructure(descriptor) {
            var oldVideoQuality: VideoQuality? = null
            var newVideoQuality: VideoQuality? = null
            var seenElements = 0
            // A sequential decoder reads both qualities in order, so the mask goes straight to 3.
            if (decodeSequentially()) {
                oldVideoQuality = decodeSerializableElement(
                    descriptor,
                    0,
                    ContextualSerializer(VideoQuality::class),
                )
                newVideoQuality = decodeSerializableElement(
                    descriptor,
                    1,
                    ContextualSerializer(VideoQuality::class),
                )
                seenElements = 3
            } else {
                loop@ while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            // A sourceQuality key fills oldVideoQuality, and any earlier value is
                            // passed as the previous one if the key repeats.
                            oldVideoQuality = decodeSerializableElement(
                                descriptor,
                                i,
                                ContextualSerializer(VideoQuality::class),
                                oldVideoQuality,
                            )
                            seenElements = seenElements or 1
                        }

                        1 -> {
                            // A targetQuality key fills newVideoQuality in the same way.
                            newVideoQuality = decodeSerializableElement(
                                descriptor,
                                i,
                                ContextualSerializer(VideoQuality::class),
                                newVideoQuality,
                            )
                            seenElements = seenElements or 2
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // both elements are required
            if ((seenElements and 3) != 3) {
                // Example: input with only sourceQuality sets the mask to 1; 1 and 3 is 1, so
                // targetQuality is reported missing.
                throwMissingFieldException(seenElements, 3, descriptor)
            }
            // With both bits set, both values were decoded, so the !! operators cannot throw.
            SourceEvent.VideoQualityChanged(
                oldVideoQuality = oldVideoQuality!!,
                newVideoQuality = newVideoQuality!!,
            )
        }
}
